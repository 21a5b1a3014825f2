/*
 * Fills rows of layout_remise_cheque with the fields of each Cheque in a list: date, payer RIB,
 * amount, number, status, availability date and the manuel value. Rows handed back by the list
 * view are reused instead of being inflated again.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrador.stb.R;
import com.welrador.stb.models.Cheque;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.List;

public class RemiseChequeAdapter extends BaseAdapter {

    Activity activity;
    List<Cheque> cheques;

    public RemiseChequeAdapter(Activity activity, List<Cheque> cheques) {
        super();
        this.activity = activity;
        this.cheques = cheques;

    }

    @Override
    public int getCount() {
        return cheques.size();
    }

    @Override
    public Object getItem(int position) {
        return cheques.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position returns 0, so the id tells nothing about which cheque a row holds.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflate only when no recycled row is offered; a recycled row already holds the seven
        // text views looked up below.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.layout_remise_cheque, parent, false);
        }

        CustomFontTextview date = (CustomFontTextview) row.findViewById(R.id.date);
        CustomFontTextview rib = (CustomFontTextview) row.findViewById(R.id.rib);
        CustomFontTextview montant = (CustomFontTextview) row.findViewById((R.id.montant));
        CustomFontTextview numero = (CustomFontTextview) row.findViewById(R.id.numero);
        CustomFontTextview status = (CustomFontTextview) row.findViewById(R.id.status);
        CustomFontTextview dateDispo = (CustomFontTextview) row.findViewById(R.id.dateDispo);
        CustomFontTextview manuel = (CustomFontTextview) row.findViewById(R.id.manuel);

        // All seven views are written on every call, which is what replaces the values a recycled
        // row still shows from the cheque it held before.
        date.setText(cheques.get(position).getDate());
        rib.setText(cheques.get(position).getRibPayeur());
        montant.setText(cheques.get(position).getMontant());
        numero.setText(cheques.get(position).getNumero());
        status.setText(cheques.get(position).getStatut());
        dateDispo.setText(cheques.get(position).getDateDispo());
        manuel.setText(cheques.get(position).getManuel());
        return row;
    }
}
