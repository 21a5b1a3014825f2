/*
 * Shows a fixed set of four placement type names, one per row, each taken from the constant array
 * by position, with rows striped by even and odd position.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrador.stb.R;
import com.welrador.stb.ui.CustomFontTextview;

/**
 * Rows of the placement types offered by the bank (the same types as SimulationPlaFragment).
 */
public class TypePlacementAdapter extends BaseAdapter {

    /**
     * A row's position is its index in this array, and getItemId returns that same position, so
     * reordering the entries changes what each position means.
     */
    private static final String[] TYPES = {"Compte à Terme", "Bon de Caisse",
            "Certificat de Dépot int d'avance", "Certificat de Dépot int à Echéance"};

    private final LayoutInflater mInflater;
    Activity activity;

    public TypePlacementAdapter(Activity activity) {
        this.mInflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }

    @Override
    public String getItem(int position) {
        return TYPES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; otherwise item_type_placement is inflated
        // unattached.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_type_placement, parent, false);
        }
        ((CustomFontTextview) convertView.findViewById(R.id.nom_type_placement)).setText(getItem(position));

        // The stripe is reset on every call because a recycled row may carry the other background.
        if (position % 2 == 0)
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        else
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));
        return convertView;
    }
}
