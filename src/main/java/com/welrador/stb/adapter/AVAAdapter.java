/*
 * Backs a list view with a list of AVA records handed in by the caller. getCount and getItem read
 * that list directly, and getView fills one item_ava row per record, reusing recycled rows and
 * alternating two cell backgrounds by position.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.AVA;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

/**
 * Rows of AVA files: name, file number, type, creation date and balance, striped like the other
 * lists.
 */
public class AVAAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    ArrayList<AVA> mListAVA;
    Activity activity;

    /**
     * Stores the caller's list itself, not a copy, so the count and the rows always read its
     * current contents.
     */
    public AVAAdapter(Activity activity, ArrayList<AVA> mListAVA) {
        this.mInflater = LayoutInflater.from(activity);
        this.mListAVA = mListAVA;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mListAVA.size();
    }

    @Override
    public AVA getItem(int position) {
        return mListAVA.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list view passes one; otherwise item_ava is inflated
        // without being attached, since the list view adds the row itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ava, parent, false);
        }

        CustomFontTextview nom = (CustomFontTextview) convertView.findViewById(R.id.nom_ava);
        TextView dossier = (TextView) convertView.findViewById(R.id.dossier_ava);
        TextView type = (TextView) convertView.findViewById(R.id.type_ava);
        TextView cumul = (TextView) convertView.findViewById(R.id.cumul_ava);
        CustomFontTextview solde = (CustomFontTextview) convertView.findViewById(R.id.solde_ava);
        AVA ava = getItem(position);

        nom.setText(ava.getNom());
        // Two values share each of these lines, joined by two spaces after their labels, as do the
        // two cumuls below.
        dossier.setText("N° Dossier: " + ava.getNumDossier() + "  Créé le: " + ava.getDateCreation());
        type.setText("Type: " + ava.getTypeAva());
        cumul.setText("Cumul droit: " + ava.getCumulDroit() + "  Cumul transfert: " + ava.getCumulTransfert());
        solde.setText(ava.getSolde());

        // Even positions get cellule1 and odd ones get cellule2. The background is set on every
        // call because a recycled row may carry the other stripe.
        if (position % 2 == 0)
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        else
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));
        return convertView;
    }
}
