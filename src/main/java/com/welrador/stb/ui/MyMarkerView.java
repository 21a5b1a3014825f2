package com.welrador.stb.ui;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.welrador.stb.R;

/**
 * Bulle affichée sur une barre du graphique : le layout donné, dont le texte est marker_text.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.marker_text);
    }
}
