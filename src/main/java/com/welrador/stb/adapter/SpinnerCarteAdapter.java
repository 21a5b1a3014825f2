/*
 * Supplies a spinner with the card types from the shared list
 * Utils.mCarteForecast.getmListeCartes() rather than the ArrayAdapter's own storage. Count, items
 * and labels are all read from that list on every call, so it must be set before the spinner
 * draws, and any change to it shows on the next redraw.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welrador.stb.R;
import com.welrador.stb.models.Carte;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.Utils;

public class SpinnerCarteAdapter extends ArrayAdapter<Carte> {

    private Context context;

    public SpinnerCarteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
    }

    /**
     * Overridden together with getCount so the base class's internal list, which the constructor
     * leaves empty, is never consulted.
     */
    @Override
    public Carte getItem(int position) {

        return Utils.mCarteForecast.getmListeCartes().get(position);

    }

    @Override
    public int getCount() {

        return Utils.mCarteForecast.getmListeCartes().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a fresh white text view with the card type for the closed spinner;
        // getDropDownView below does the same for the open list, so both look alike.
        CustomFontTextview label = new CustomFontTextview(context);
        label.setTextColor(context.getResources().getColor(R.color.white));
        label.setText(Utils.mCarteForecast.getmListeCartes().get(position).getTypeCarte());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        CustomFontTextview label = new CustomFontTextview(context);
        label.setTextColor(context.getResources().getColor(R.color.white));
        label.setText(Utils.mCarteForecast.getmListeCartes().get(position).getTypeCarte());
        return label;
    }
}
