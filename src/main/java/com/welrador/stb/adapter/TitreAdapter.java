/*
 * Lists Titre holdings in rows from item_titre showing the name, plus the code, quantity and
 * creation date, each prefixed with its label. Recycled rows are reused, and each call rewrites
 * every field and the alternating background, so nothing from a previous position remains.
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
import com.welrador.stb.models.Titre;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class TitreAdapter extends BaseAdapter {

    ArrayList<Titre> mListTitres;
    Activity activity;
    /**
     * The constructor leaves this unset; getView fills it before its first use, so it is only
     * valid inside getView.
     */
    private LayoutInflater mInflater;

    public TitreAdapter(Activity activity, ArrayList<Titre> titres) {
        this.mListTitres = titres;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mListTitres.size();
    }

    @Override
    public Titre getItem(int position) {
        return mListTitres.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Looked up from the activity on every call, which guarantees it is set before the inflate
        // below.
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_titre, parent, false);
        }

        CustomFontTextview nomTitre = (CustomFontTextview) convertView.findViewById(R.id.nom_titre);
        TextView codeTitre = (TextView) convertView.findViewById(R.id.code_titre);
        TextView quantite = (TextView) convertView.findViewById(R.id.quantite_titre);
        TextView dateCreation = (TextView) convertView.findViewById(R.id.date_creation_titre);

        // Taken through the typed getItem, so the row reads the Titre at this position in the list
        // passed to the constructor.
        Titre mTitre = getItem(position);
        nomTitre.setText(mTitre.getNomTitre());
        codeTitre.setText("Code: " + mTitre.getCodeTitre());
        quantite.setText("Quantité: " + mTitre.getQuantite());
        dateCreation.setText("Date Création: " + mTitre.getDateCreation());

        // Even positions get cellule1 and odd ones cellule2; setting it every time matters because
        // a reused row keeps its last drawable.
        if (position % 2 == 0)
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        else
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));

        return convertView;
    }
}
