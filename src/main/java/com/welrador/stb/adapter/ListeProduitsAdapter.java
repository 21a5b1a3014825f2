/*
 * Lists twelve fixed product labels, read once from string resources in the constructor, so the
 * row order is the order of the add calls. getView reuses a recycled row or inflates a new one,
 * paints an alternating background and writes the label at that position into the row's text
 * field. Nothing in this class changes the list after construction, so getCount reports twelve.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrador.stb.R;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class ListeProduitsAdapter extends BaseAdapter {


    /**
     * Filled by the constructor: index 0 holds produit1 and index 11 holds produit12.
     */
    ArrayList<String> list = new ArrayList<String>();
    Activity activity;

    private final LayoutInflater mInflater;

    /**
     * Kept so that getView can reach the resources for the row backgrounds.
     */
    private final Context ctx;

    public ListeProduitsAdapter(Context c) {
        super();

        // Les objet que l'adapteur va manipuler
        mInflater = LayoutInflater.from(c);

        // récupération du contexte et des libellés des produits
        this.ctx = c;

        // The labels are resolved in the context's configuration at construction time, and later
        // configuration changes do not refresh them unless a new adapter is built.
        list.add(ctx.getResources().getString(R.string.produit1));
        list.add(ctx.getResources().getString(R.string.produit2));
        list.add(ctx.getResources().getString(R.string.produit3));
        list.add(ctx.getResources().getString(R.string.produit4));
        list.add(ctx.getResources().getString(R.string.produit5));
        list.add(ctx.getResources().getString(R.string.produit6));
        list.add(ctx.getResources().getString(R.string.produit7));
        list.add(ctx.getResources().getString(R.string.produit8));
        list.add(ctx.getResources().getString(R.string.produit9));
        list.add(ctx.getResources().getString(R.string.produit10));
        list.add(ctx.getResources().getString(R.string.produit11));
        list.add(ctx.getResources().getString(R.string.produit12));


    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the label String typed as Object; an index outside 0 to 11 throws
        // IndexOutOfBoundsException.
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
            convertView = mInflater.inflate(R.layout.item_liste_produits, parent, false);

        }

        CustomFontTextview lesproduits = (CustomFontTextview) convertView.findViewById(R.id.text_type);

        // Set on every bind because recycled rows keep their previous background: even positions
        // get cellule1 and odd positions get cellule2.
        if (position % 2 == 0)
            convertView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule1));

        else
            convertView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule2));


        // Reads the list directly rather than through getItem, so no cast from Object is needed.
        lesproduits.setText(list.get(position));

        return convertView;
    }


}
