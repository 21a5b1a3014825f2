/*
 * Lists Sicav holdings in rows from item_sicav showing the description, the liquidation value, and
 * the amount followed by its currency. Rows are recycled when the list view offers one, and the
 * item comes from the typed getItem. Backgrounds alternate by position parity.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Sicav;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class SicavAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    ArrayList<Sicav> mListSicavs;
    Activity activity;

    public SicavAdapter(Activity activity, ArrayList<Sicav> mListSicavs) {
        this.mInflater = LayoutInflater.from(activity);
        this.mListSicavs = mListSicavs;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mListSicavs.size();
    }

    @Override
    public Sicav getItem(int position) {
        return mListSicavs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the holding itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when no row is offered lets scrolling reuse views; all three text fields
        // are rewritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sicav, parent, false);
        }

        CustomFontTextview descriptionTextView = (CustomFontTextview) convertView.findViewById(R.id.description_scav);
        TextView libelleTextView = (TextView) convertView.findViewById(R.id.liquidation_sicav);
        TextView montantTextView = (TextView) convertView.findViewById(R.id.montant_sicav);

        Sicav sicav = getItem(position);
        descriptionTextView.setText(sicav.getDescription());
        libelleTextView.setText("Valeur Liquidation: " + sicav.getValeurLiquidation());
        montantTextView.setText("Montant: " + sicav.getMontant() + " " + sicav.getDevise());

        // The background is set on every call because a recycled row may carry the other drawable:
        // positions 0, 2, 4 get cellule1 and 1, 3, 5 get cellule2.
        if (position % 2 == 0)
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        else
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));

        return convertView;
    }

}
