/*
 * Shows a list of RechargeGSM records as rows built from layout_item_recharge, each with the
 * mobile number, the amount followed by " millimes", the creation date and a status line. The list
 * and activity are held as given, and getCount and getItem read straight from that list, so
 * changes to it appear only after the list view redraws.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.RechargeGSM;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.List;

public class RechargeGSMAdapter extends BaseAdapter {
    Activity context;
    List<RechargeGSM> rechargeGSMList;
    /**
     * Created once from the activity in the constructor and reused for every row.
     */
    private final LayoutInflater mInflater;

    public RechargeGSMAdapter(Activity context, List<RechargeGSM> rechargeGSMList) {
        this.context = context;
        this.rechargeGSMList = rechargeGSMList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rechargeGSMList.size();
    }

    @Override
    public Object getItem(int position) {
        return rechargeGSMList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no text from an
        // earlier row can carry over.
        View row = mInflater.inflate(R.layout.layout_item_recharge, parent, false);
        CustomFontTextview numBenef = row.findViewById(R.id.num_benef);
        CustomFontTextview montant = row.findViewById(R.id.montant);
        CustomFontTextview libelle = row.findViewById(R.id.libelle);
        TextView date = row.findViewById(R.id.date);

        numBenef.setText("N°: " + rechargeGSMList.get(position).getMobile());
        montant.setText("Montant: " + rechargeGSMList.get(position).getMontant() + " millimes");
        date.setText("Date: " + rechargeGSMList.get(position).getDate_creation());
        // Only the exact string "1" picks the first text in green_positif; any other status, such
        // as "0", gets the second text in text_negatif_color. The status must not be null, because
        // equals is called on it.
        if (rechargeGSMList.get(position).getStatut_recharge().equals("1")) {
            libelle.setText("La recharge a été effectuée avec succès");
            libelle.setTextColor(context.getResources().getColor(R.color.green_positif));
        } else {
            libelle.setText("La recharge a échoué");
            libelle.setTextColor(context.getResources().getColor(R.color.text_negatif_color));
        }
        return row;
    }
}
