/*
 * Shows a list of strings as payment rows in the item_paiement_carte layout, the same layout
 * MouvementsCarteAdapter uses. Only the top field comes from the list; the reference, both dates
 * and the amount are fixed literals, identical on every row. Backgrounds alternate by position.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class PaiementAdapter extends BaseAdapter {

    /**
     * Public; the constructor replaces this initial empty list with the caller's list object.
     */
    public ArrayList<String> list = new ArrayList<String>();
    Activity activity;

    /**
     * Built from the context c, while the backgrounds are read from the activity a, so a null
     * activity fails at the first bind.
     */
    private final LayoutInflater mInflater;

    private final Context ctx;

    public PaiementAdapter(Context c, Activity a, ArrayList<String> mList) {
        super();

        // Les objet que l'adapteur va manipuler
        mInflater = LayoutInflater.from(c);

        // récupération de la liste des paiements et de l'activité appelante
        this.ctx = c;
        this.list = mList;
        activity = a;


    }

    @Override
    public int getCount() {
        // A null list from the constructor throws NullPointerException here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Si le convertView est vide, on charge les layout
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_paiement_carte, parent, false);

        }

        CustomFontTextview leType = (CustomFontTextview) convertView.findViewById(R.id.type_paiement);
        TextView leRef = (TextView) convertView.findViewById(R.id.referencer);
        TextView leDateOperation = (TextView) convertView.findViewById(R.id.date_operation);
        TextView leDateValeur = (TextView) convertView.findViewById(R.id.date_valeur);

        CustomFontTextview leMontant = (CustomFontTextview) convertView.findViewById(R.id.valeur);


        // The only value that varies per row; the four lines after it write the same text on every
        // row.
        leType.setText(list.get(position));
        leRef.setText("Réf: 0000542163");
        leDateOperation.setText("Date Opération: 12/02/2014");
        leDateValeur.setText("Date Valeur: 21/10/2020");
        leMontant.setText("250TND");


        // Set on every bind so that recycled rows don't keep an old stripe; even positions get
        // cellule1 and odd positions get cellule2.
        if (position % 2 == 0)

            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        else

            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));

        return convertView;
    }

}
