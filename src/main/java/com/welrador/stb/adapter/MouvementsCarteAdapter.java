/*
 * Shows card movements, filling each row from the MouvementsCarte at that position in the list
 * given to the constructor. getView obtains an inflater, reuses or inflates an item_paiement_carte
 * row, writes six labelled fields and paints an alternating background. The " TND" suffix is fixed
 * in the code, not taken from the data.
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
import com.welrador.stb.models.MouvementsCarte;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class MouvementsCarteAdapter extends BaseAdapter {


    /**
     * Assigned only in getView, so it is null until the first bind; the constructor does not set
     * it.
     */
    private LayoutInflater mInflater;
    /**
     * The caller's list object, not a copy; a null list makes getCount throw NullPointerException.
     */
    ArrayList<MouvementsCarte> mListCarteresult;
    Activity activity;


    public MouvementsCarteAdapter(Activity activity, ArrayList<MouvementsCarte> mListCarteresult) {
        super();

        // récupération de la liste des mouvements carte et de l'activité appelante
        this.mListCarteresult = mListCarteresult;
        this.activity = activity;


    }

    @Override
    public int getCount() {
        return mListCarteresult.size();
    }

    @Override
    public MouvementsCarte getItem(int position) {
        return mListCarteresult.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Looked up again on every bind, before the recycled-row check.
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Si le convertView est vide, on charge les layout
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_paiement_carte, parent, false);

        }

        CustomFontTextview leType = (CustomFontTextview) convertView.findViewById(R.id.type_paiement);
        TextView leRef = (TextView) convertView.findViewById(R.id.referencer);
        TextView leDate = (TextView) convertView.findViewById(R.id.date_operation);
        // The view with id date_valeur receives the transaction time in this adapter.
        TextView leHeure = (TextView) convertView.findViewById(R.id.date_valeur);
        TextView leCodeAut = (TextView) convertView.findViewById(R.id.text_code_autorisation);
        CustomFontTextview leMontant = (CustomFontTextview) convertView.findViewById(R.id.valeur);


        // Read once through getItem, so each getter works on one object instead of indexing the
        // list again.
        MouvementsCarte unMouvCarte = getItem(position);

        // A nature value N shows as "N TND", and the amount below gets the same suffix whatever
        // the movement's own currency.
        leType.setText(unMouvCarte.getNatureMvt() + " TND");
        leRef.setText("Station: " + unMouvCarte.getLibStation());
        leDate.setText("Date: " + unMouvCarte.getDateTrans());
        leHeure.setText("Heure: " + unMouvCarte.getTimeTrans());
        leCodeAut.setText("Code Autorisation: " + unMouvCarte.getCodeAut());
        leMontant.setText(unMouvCarte.getMontant() + " TND");


        // Set on every bind because recycled rows keep their previous background; even positions
        // get cellule1 and odd positions get cellule2.
        if (position % 2 == 0)

            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        else

            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));

        return convertView;
    }

}
