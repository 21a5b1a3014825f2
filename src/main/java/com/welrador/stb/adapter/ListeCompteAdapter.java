/*
 * Lists Compte entries with their label, account number and holder name. Each balance is taken
 * from the shared Utils.accountMenuItems list rather than from the Compte itself, and rows are
 * matched to menu items by account number. The list is kept by reference and rows are recycled
 * when given.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Compte;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;

public class ListeCompteAdapter extends BaseAdapter {

    public ArrayList<Compte> list =new ArrayList<Compte>();
    private final LayoutInflater mInflater;
    private final Context ctx;
    Activity activity;
    public ListeCompteAdapter(Context context,Activity act, ArrayList<Compte> compte) {
        mInflater = LayoutInflater.from(context);
        ctx=context;
        list = compte;
        activity = act;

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null)
            view = mInflater.inflate(R.layout.item_liste_compte, parent, false);

            CustomFontTextview libelle = (CustomFontTextview) view.findViewById(R.id.text_type);
            TextView code = (TextView) view.findViewById(R.id.text_code);
            TextView titulaire = (TextView) view.findViewById(R.id.text_titulaire);
            TextView solde = (TextView) view.findViewById(R.id.text_solde);

        // Scans every menu item for the row's account number. On a match the balance is shown
        // bold, red when its text contains "-" and green otherwise. When no item matches, this
        // call does not write the balance view.
        for (int i = 0; i < Utils.accountMenuItems.size(); i++) {

            if(Utils.accountMenuItems.get(i).getNumCompte().equals(list.get(position).getNumCompte())){

                if(Utils.accountMenuItems.get(i).getSolde().contains("-")) {
                    // Html.fromHtml turns the markup into styled text, rendering the bold weight
                    // and the font colour.
                    solde.setText(Html.fromHtml(("<b></font><font color=\"#FF0000\">" + Utils.accountMenuItems.get(i).getSolde()+ "</font></b>")));
                }else{
                    solde.setText(Html.fromHtml(("<b></font><font color=\"#47921e\">" + Utils.accountMenuItems.get(i).getSolde()+ "</font></b>")));

                }
            }
        }


            libelle.setText(list.get(position).getLibelleNature());

            code.setText(list.get(position).getNumCompte());

            // Joins the two name parts with a single space.
            titulaire.setText(list.get(position).getNomUser() +" "+ list.get(position).getPrenomUser());


        return view;
    }

}
