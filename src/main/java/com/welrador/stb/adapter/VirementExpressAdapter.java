/*
 * Lists express transfers in rows from historique_express_item showing the amount in TND, the
 * motif, the execution date, and the beneficiary name with the RIB in parentheses on the next
 * line. The list can be swapped through setmData, which also tells attached views to redraw.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrador.stb.R;
import com.welrador.stb.models.Virement;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.List;

public class VirementExpressAdapter extends BaseAdapter {

    /**
     * Suffix added after each amount, so an amount of "150" shows as "150 TND".
     */
    private static final String DEVISE = " TND";

    Context mContext;
    List<Virement> mData;
    private final LayoutInflater mInflater;

    public VirementExpressAdapter(List<Virement> data, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
    }

    public void setmData(List<Virement> mData) {
        this.mData = mData;
        // Without this call the list view would keep showing the old rows until something else
        // made it redraw.
        notifyDataSetChanged();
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
        // Inflated fresh on every call, so convertView is never reused and no earlier row's text
        // carries over.
        View row = mInflater.inflate(R.layout.historique_express_item, parent, false);
        CustomFontTextview nomBenef = row.findViewById(R.id.nom_beneficiaire);
        CustomFontTextview montant = row.findViewById(R.id.alert_otp_express_montant);
        CustomFontTextview libelle_virement = row.findViewById(R.id.text_libelle);
        CustomFontTextview libelle = row.findViewById(R.id.libelle);

        montant.setText(mData.get(position).getMontant() + DEVISE);
       libelle.setText("Motif: " + mData.get(position).getLibelle());
        libelle_virement.setText("le virement a été exécuté  LE : " + mData.get(position).getCreation());
        // The newline splits the row into the beneficiary name on one line and "(RIB)" on the
        // next.
        nomBenef.setText(mData.get(position).getNomBnif() + " \n" + "(" + mData.get(position).getRibBenef() + ")");
        return row;
    }
}
