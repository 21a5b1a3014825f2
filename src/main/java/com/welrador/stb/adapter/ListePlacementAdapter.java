/*
 * Shows a list of placements as rows, one per element of the list handed to the constructor. The
 * list view calls getCount and getItem to size and read the data, then getView for each visible
 * row. getView reuses a recycled row when it gets one, fills four text fields from the Placement
 * at that position and paints an alternating background. The adapter keeps the caller's list
 * object itself, so each row shows that list's contents at the time it is bound.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Placement;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class ListePlacementAdapter extends BaseAdapter {


    /**
     * Built once from the activity in the constructor and reused by every getView call.
     */
    private final LayoutInflater mInflater;

    /**
     * The caller's list object, not a copy; a null list makes getCount throw NullPointerException.
     */
    ArrayList<Placement> mListPlacement;


    Activity activity;


    /**
     * The activity a is used both to build the inflater here and to reach resources for the row
     * backgrounds in getView.
     */
    public ListePlacementAdapter(Activity a, ArrayList<Placement> mListPlacement) {
        super();

        // Les objets que l'adapteur va manipuler
        mInflater = LayoutInflater.from(a);

        // récupération de la liste des placements et de l'activité appelante
        this.mListPlacement = mListPlacement;
        activity = a;


    }

    @Override
    public int getCount() {
        return mListPlacement.size();
    }

    @Override
    public Placement getItem(int position) {
        return mListPlacement.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it changes when rows are inserted or removed before this
        // one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Si le convertView est vide, on charge les layout
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout parameters without
            // attaching it; the list view attaches it itself.
            convertView = mInflater.inflate(R.layout.item_liste_placement, parent, false);


        }

        CustomFontTextview leNomPlacement = (CustomFontTextview) convertView.findViewById(R.id.nom_placement);

        TextView leEcheancePlacement = (TextView) convertView.findViewById(R.id.echeance_placement);

        TextView leTypeTauxPlacement = (TextView) convertView.findViewById(R.id.type_taux_placement);

        CustomFontTextview leMontantPlacement = (CustomFontTextview) convertView.findViewById(R.id.montant_placement);


        // Read once through getItem, so an out-of-range position throws IndexOutOfBoundsException
        // here before any field is written.
        Placement unPlacement = getItem(position);

        leNomPlacement.setText(unPlacement.getNom());
        leEcheancePlacement.setText("Echéance: " + unPlacement.getEcheance());
        leTypeTauxPlacement.setText("Type Taux: " + unPlacement.getTypeTaux());
        leMontantPlacement.setText(unPlacement.getMontant());


        // Set on every bind because a recycled row keeps its old background; positions 0, 2 and 4
        // get cellule1, and 1, 3 and 5 get cellule2.
        if (position % 2 == 0)

            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        else

            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));

        return convertView;
    }


}
