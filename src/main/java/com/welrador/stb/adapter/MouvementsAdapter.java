/*
 * Renders account movements with each amount signed and coloured by direction and followed by the
 * currency code given to the constructor. getView reuses or inflates an item_cheque row and fills
 * its fields from the MouvementsCompte at that position. It writes "---" for an empty motif,
 * description or beneficiary, and toggles a cheque arrow. The variable names do not match what is
 * written into them: leType gets the operation date, leDateOperation the piece number,
 * leDateValeur the beneficiary and leBenificiaire the motif, so edit by view id rather than by
 * variable name.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.MouvementsCompte;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class MouvementsAdapter extends BaseAdapter {

    /**
     * Public; the constructor replaces this initial empty list with the caller's list object.
     */
    public ArrayList<MouvementsCompte> list = new ArrayList<MouvementsCompte>();
    Activity activity;

    private LayoutInflater mInflater;
    /**
     * Appended after every amount; with "TND", an amount of 250 shows as "250 TND".
     */
    String codeDevise;

    public MouvementsAdapter(Activity activity, ArrayList<MouvementsCompte> listeMouvements, String devise) {

        this.list = listeMouvements;

        this.activity = activity;

        this.codeDevise = devise;

    }

    @Override
    public int getCount() {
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

        // Obtained on each bind rather than in the constructor, so it stays null until the first
        // getView call.
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Si le convertView est vide, on charge les layout
        if (convertView == null) {

            // on charge le layout une seule fois
            convertView = mInflater.inflate(R.layout.item_cheque, parent, false);
        }

        ImageView flecheCheque = (ImageView) convertView.findViewById(R.id.fleche_cheque);

        CustomFontTextview leType = (CustomFontTextview) convertView.findViewById(R.id.type_paiement);
        TextView leRef = (TextView) convertView.findViewById(R.id.referencer);
        TextView leDateOperation = (TextView) convertView.findViewById(R.id.date_operation);
        TextView leDateValeur = (TextView) convertView.findViewById(R.id.date_valeur);
        TextView leBenificiaire = (TextView) convertView.findViewById(R.id.benificiaire);

        CustomFontTextview leMontant = (CustomFontTextview) convertView.findViewById(R.id.valeur);


        leType.setText("Date Opération: " + list.get(position).getDateOperation());

        // Only an exactly empty string takes the "---" path; a null motif throws
        // NullPointerException on equals, and text made only of spaces is shown as it is.
        if (!list.get(position).getMotif().equals("")) {
            leBenificiaire.setText(list.get(position).getMotif());
        } else {
            leBenificiaire.setText("Motif: ---");
        }

        if (!list.get(position).getDescription().equals("")) {
            leRef.setText("Réf: " + list.get(position).getDescription());
        } else {
            leRef.setText("Réf: ---");
        }
        leDateOperation.setText("N° Pièces: " + list.get(position).getRefPiece());


        if (!list.get(position).getBenificiaire().equals("")) {
            leDateValeur.setText("Bénéficiaire: " + list.get(position).getBenificiaire());
        } else {
            leDateValeur.setText("Bénéficiaire:  ---");
        }

        // The match is exact and case-sensitive. "Debit" gives the negative colour and a minus
        // sign, so a getDisplayMontant of "120,500" with devise "TND" shows "-120,500 TND". Any
        // other value, such as "debit" or "Credit", is shown as positive.
        if ((list.get(position).getSens().equals("Debit"))) {
            leMontant.setTextColor(activity.getResources().getColor(R.color.text_negatif_color));
            leMontant.setText("-" + list.get(position).getDisplayMontant() + " " + codeDevise);
        } else {
            leMontant.setTextColor(activity.getResources().getColor(R.color.text_positif_color));
            leMontant.setText(list.get(position).getDisplayMontant() + " " + codeDevise);
        }

        // Writes the movement's toString to the log on every bind, including when rows scroll back
        // into view.
        Log.i("compte", list.get(position).toString());
        // Both branches set visibility because a recycled row may keep the arrow from the cheque
        // at its earlier position.
        if (list.get(position).getMouvementCheque().equals("1")) {
            flecheCheque.setVisibility(View.VISIBLE);
        } else {
            flecheCheque.setVisibility(View.GONE);
        }

        // Set on every bind so that recycled rows don't keep the wrong stripe; even positions use
        // cellule1 and odd positions use cellule2.
        if (position % 2 == 0) {
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        } else {
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));
        }


        return convertView;
    }

}
