/*
 * Forces a RelativeLayout to measure as a square: it takes both offered sizes, whatever their
 * mode, shrinks the larger side to match the smaller, and passes both sides on as EXACTLY specs so
 * every child is laid out inside that square.
 */
package com.welrador.stb.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);

        // Fit a square into the available bounds
        int maxWidth = (int) (h * 1 + 0.5);
        // Width over the height limit is cut down; otherwise height follows width. Example:
        // 800x600 gives 600x600, and 400x600 gives 400x400.
        if (w > maxWidth) {
            w = maxWidth;
        } else {
            h = (int) (w / 1 + 0.5);
        }

        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h,
                        View.MeasureSpec.EXACTLY));
    }
}
