package com.welrador.stb.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view. No font is named anywhere, so none is loaded: it draws with the default.
 */
public class CustomFontTextview extends TextView {

    public CustomFontTextview(Context context) {
        super(context);
    }

    public CustomFontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
