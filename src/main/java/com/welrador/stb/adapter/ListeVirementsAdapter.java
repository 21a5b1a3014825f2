/*
 * Displays transfers from a ListeVirementsResults object, reading its list through
 * getmListeVirements on every count, item and bind call. For each row, getView fills six text
 * fields from the Virement at that position and shows the validate button only for state "1". It
 * also gives the button a new click listener built with the callback passed to the constructor and
 * the row's position. The results object is held by reference, so the rows show whatever its list
 * holds when they rebind.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Virement;
import com.welrador.stb.results.ListeVirementsResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.CustomOnClickLIstener;
import com.welrador.stb.utils.IListenerClickButtonListView;

public class ListeVirementsAdapter extends BaseAdapter {


    private final LayoutInflater mInflater;
    ListeVirementsResults mLisTVirements;
    /**
     * Handed to every click listener created in getView; the adapter never calls it itself.
     */
    private IListenerClickButtonListView callback;
    Activity activity;
    private final Context ctx;


    public ListeVirementsAdapter(Context c, ListeVirementsResults mLisTVirements, IListenerClickButtonListView listen) {
        super();

        // Les objet que l'adapteur va manipuler
        mInflater = LayoutInflater.from(c);

        // récupération de la liste des transferts et de l'activité appelante
        this.mLisTVirements = mLisTVirements;

        this.ctx = c;
        this.callback = listen;


    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the results object or its list is null.
        return mLisTVirements.getmListeVirements().size();
    }

    @Override
    public Virement getItem(int position) {
        return mLisTVirements.getmListeVirements().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Si le convertView est vide, on charge les layout
        if (convertView == null) {
            // Inflated with the parent for layout parameters but not attached; the list view
            // attaches it.
            convertView = mInflater.inflate(R.layout.item_liste_virement, parent, false);


        }

        TextView leCompteDebit = (TextView) convertView.findViewById(R.id.num_compte);
        TextView leRibBenif = (TextView) convertView.findViewById(R.id.reb_benif);
        TextView laDateCreation = (TextView) convertView.findViewById(R.id.date_creation);
        TextView laDateModification = (TextView) convertView.findViewById(R.id.date_modification);
        TextView letat = (TextView) convertView.findViewById(R.id.etat);
        CustomFontTextview leMontant = (CustomFontTextview) convertView.findViewById(R.id.montant_virement);


        Button btn_valider = (Button) convertView.findViewById(R.id.btn_valider);


        // equals is called on the state, so a null state throws NullPointerException, and any
        // state other than exactly "1" hides the button. GONE removes the button's space from the
        // row. Visibility is set in both branches because a recycled row may still show the button
        // from its earlier position.
        if (mLisTVirements.getmListeVirements().get(position).getEtat().equals("1")) {
            btn_valider.setVisibility(View.VISIBLE);
        } else {
            btn_valider.setVisibility(View.GONE);
        }

        leCompteDebit.setText(mLisTVirements.getmListeVirements().get(position).getCompteDebit());
        leRibBenif.setText(mLisTVirements.getmListeVirements().get(position).getRibBenef());
        laDateCreation.setText(mLisTVirements.getmListeVirements().get(position).getCreation());
        laDateModification.setText(mLisTVirements.getmListeVirements().get(position).getModification());
        // The raw state string is shown as it is, for example "1".
        letat.setText(mLisTVirements.getmListeVirements().get(position).getEtat());
        leMontant.setText(mLisTVirements.getmListeVirements().get(position).getMontant());


        // A fresh listener replaces the previous one on each bind, so a recycled row's button
        // carries its current position; a row reused from position 3 for position 12 is built with
        // 12.
        btn_valider.setOnClickListener(new CustomOnClickLIstener(callback, position));

        return convertView;
    }

}
