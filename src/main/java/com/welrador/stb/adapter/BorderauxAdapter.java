/*
 * Backs a list view with a list of Borderaux records. The count and the items come straight from
 * the list given, and getView fills one item_borderaux row per record, reusing recycled rows and
 * alternating the cell backgrounds.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Borderaux;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

/**
 * Rows of effet remittance slips (bordereaux). Built empty first, then with each loaded list.
 */
public class BorderauxAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    ArrayList<Borderaux> mListBorderaux;
    Activity activity;

    /**
     * An empty list makes getCount return 0. Nothing here adds to the list later, so rows come
     * only through the two-argument constructor.
     */
    public BorderauxAdapter(Activity activity) {
        this(activity, new ArrayList<Borderaux>());
    }

    /**
     * Keeps the caller's list, not a copy, so the rows follow its current contents.
     */
    public BorderauxAdapter(Activity activity, ArrayList<Borderaux> mListBorderaux) {
        this.mInflater = LayoutInflater.from(activity);
        this.mListBorderaux = mListBorderaux;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mListBorderaux.size();
    }

    @Override
    public Borderaux getItem(int position) {
        return mListBorderaux.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_borderaux, parent, false);
        }

        CustomFontTextview bordereau = (CustomFontTextview) convertView.findViewById(R.id.numero_bordereau);
        TextView date = (TextView) convertView.findViewById(R.id.date_bordereau);
        TextView type = (TextView) convertView.findViewById(R.id.type_bordereau);
        TextView totaux = (TextView) convertView.findViewById(R.id.totaux_bordereau);
        CustomFontTextview montant = (CustomFontTextview) convertView.findViewById(R.id.montant_bordereau);
        Borderaux item = getItem(position);

        bordereau.setText("Bordereau N°: " + item.getBordereau());
        date.setText("Date: " + item.getDate());
        type.setText("Type: " + item.getType());
        // Each value is joined to its label as a string. For example, 12 effets with a net of 3000
        // reads "Nombre d'effets: 12  Net: 3000".
        totaux.setText("Nombre d'effets: " + item.getTotaux() + "  Net: " + item.getNet());
        montant.setText(item.getMontant());

        // Even positions get cellule1 and odd ones cellule2, set on every call because recycled
        // rows may carry the other stripe.
        if (position % 2 == 0)
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        else
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));
        return convertView;
    }
}
