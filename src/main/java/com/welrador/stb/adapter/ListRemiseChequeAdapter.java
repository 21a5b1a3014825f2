/*
 * Binds RemiseCheque entries into a RecyclerView. Data arrive only through refresh, which copies
 * the given entries into the adapter's own list and stores one devise string shown on every row.
 * The adapter starts empty, so nothing appears until refresh is called. onBindViewHolder formats
 * the date, availability date, amount, status and number for each position.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrador.stb.R;
import com.welrador.stb.models.RemiseCheque;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ListRemiseChequeAdapter extends RecyclerView.Adapter<ListRemiseChequeAdapter.RemiseChequeViewHolder> {

    private ArrayList<RemiseCheque> remiseChequeArrayList = new ArrayList<>();
    private String devise;

    public ListRemiseChequeAdapter(Context context) {

    }

    @Override
    public RemiseChequeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent without attaching, because RecyclerView attaches holders
        // itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_remise_cheque, parent, false);
        return new RemiseChequeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RemiseChequeViewHolder holder, int position) {
        holder.mDateOperation.setText(String.format("Date: %s",remiseChequeArrayList.get(position).getDate()));
        holder.mDateDisponibility.setText(String.format("Date de disponibilité: %s",remiseChequeArrayList.get(position).getDateDispo()));
        // The amount arrives as text with a comma decimal. Replacing the comma with a dot lets
        // Double.parseDouble read it, and "#0.000" prints three decimals: "12,5" becomes 12.500,
        // using the default locale's separator. Text that is not a number makes parseDouble throw.
        NumberFormat df = new DecimalFormat("#0.000");
        holder.mMontant.setText(df.format(Double.parseDouble(remiseChequeArrayList.get(position).getMontant().replace(",","."))));
        holder.mDevise.setText(devise);
        // Three known status codes, compared ignoring case, map to French labels. Any other status
        // is shown exactly as received, without the "statut:" prefix.
        if(remiseChequeArrayList.get(position).getStatut().equalsIgnoreCase("paid"))
        holder.mStatus.setText("statut: Payé");
        else if(remiseChequeArrayList.get(position).getStatut().equalsIgnoreCase("rejected"))
            holder.mStatus.setText("statut: Rejeté");
        else if(remiseChequeArrayList.get(position).getStatut().equalsIgnoreCase("WaitingToClearing"))
            holder.mStatus.setText("statut: En attente de télécompensation");
        else
        holder.mStatus.setText( remiseChequeArrayList.get(position).getStatut());
        holder.mNumero.setText(String.format("N°: %s",remiseChequeArrayList.get(position).getNumero()));
    }

    @Override
    public int getItemCount() {
        return remiseChequeArrayList.size();
    }

    /**
     * Looks up the row's text views once when the holder is created, so binding does not search
     * the view tree again.
     */
    public class RemiseChequeViewHolder extends RecyclerView.ViewHolder {
        private TextView mDateOperation;
        private TextView mNumero;
        private TextView mStatus;
        private TextView mMontant;
        private TextView mDateDisponibility;

        private TextView mDevise;

        public RemiseChequeViewHolder(View itemView) {
            super(itemView);
            mDateOperation = (TextView) itemView.findViewById(R.id.date_operation);
            mStatus = (TextView) itemView.findViewById(R.id.status);
            mMontant = (TextView) itemView.findViewById(R.id.alert_otp_express_montant);
            mNumero = (TextView) itemView.findViewById(R.id.numero_account);
            mDateDisponibility = (TextView) itemView.findViewById(R.id.date_disponibility);
            mDevise = (TextView) itemView.findViewById(R.id.devise_text);
        }

    }

    /**
     * Copies the entries rather than keeping the caller's list, so later changes to that list
     * appear only after another refresh. The devise string applies to all rows.
     */
    public void refresh(ArrayList<RemiseCheque> chequeRemiseList, String devise) {
        remiseChequeArrayList.clear();
        remiseChequeArrayList.addAll(chequeRemiseList);
        this.devise = devise;
        notifyDataSetChanged();
    }
}
