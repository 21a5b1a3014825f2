/*
 * Backs a list view with account-to-card transfer results. getView builds a new history row for
 * each item and fills it from the item's getters.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrador.stb.R;
import com.welrador.stb.results.VirementCC;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.List;

/**
 * History rows for account-to-card transfers: the beneficiary with the card, the amount in TND,
 * the description and the creation date. Same row as VirementExpressAdapter.
 */
public class VirementCarteAdapter extends BaseAdapter {

    /**
     * The leading space separates the amount from the currency. For example, an amount of 150.000
     * shows as "150.000 TND".
     */
    private static final String DEVISE = " TND";

    Context mContext;
    List<VirementCC> mData;
    private final LayoutInflater mInflater;

    public VirementCarteAdapter(List<VirementCC> data, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row starts
        // from the layout's defaults.
        View row = mInflater.inflate(R.layout.historique_express_item, parent, false);
        CustomFontTextview nomBenef = row.findViewById(R.id.nom_beneficiaire);
        CustomFontTextview montant = row.findViewById(R.id.alert_otp_express_montant);
        CustomFontTextview libelle_virement = row.findViewById(R.id.text_libelle);
        CustomFontTextview libelle = row.findViewById(R.id.libelle);
        VirementCC virement = mData.get(position);

        montant.setText(virement.getMontant() + DEVISE);
        libelle.setText("Motif: " + virement.getDescription());
        libelle_virement.setText("Créé le : " + virement.getCreation());
        // Puts the beneficiary's name on the first line and the card, in brackets, on the next
        // line.
        nomBenef.setText(virement.getNomBenef() + " \n" + "(" + virement.getCarteBenef() + ")");
        return row;
    }
}
