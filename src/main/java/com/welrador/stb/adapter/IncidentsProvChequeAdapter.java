/*
 * Turns each IncidentProvCheque in a list, held by reference, into a list row showing its cheque
 * number, amount, reason and unpaid date. The list view takes the size from getCount and builds
 * each visible row through getView. getView recycles the view it is given or inflates
 * item_incident_cheque_prov when there is none.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.IncidentProvCheque;

import java.util.List;

public class IncidentsProvChequeAdapter extends BaseAdapter {

    Activity ctx;
    List<IncidentProvCheque> incidentProvCheques;

    public IncidentsProvChequeAdapter(Activity activity, List<IncidentProvCheque> list) {
        this.ctx= activity;
        this.incidentProvCheques=list;
    }

    @Override
    public int getCount() {
        return incidentProvCheques.size();
    }

    @Override
    public Object getItem(int position) {
        return incidentProvCheques.get(position);
    }

    /**
     * All positions share the id 0, so ids cannot be used to tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflation happens only without a recycled view. Passing false keeps the inflated row
        // detached, because the list adds it itself.
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_incident_cheque_prov, parent, false);
        }

        // Every field is rewritten on each call, so no text from an earlier row stays on a recycled
        // view.
        TextView numCheque = (TextView) view.findViewById(R.id.numCheque);
        TextView montant = (TextView) view.findViewById(R.id.montant);
        TextView motif = (TextView) view.findViewById(R.id.motif);
        TextView date = (TextView) view.findViewById(R.id.date);

        // Each field re-reads the entry at the position rather than caching it, so the text
        // matches the backing list at draw time.
        numCheque.setText( incidentProvCheques.get(position).getNumCheque());


        montant.setText( incidentProvCheques.get(position).getMontant());


        motif.setText( incidentProvCheques.get(position).getMotif());


        date.setText( incidentProvCheques.get(position).getDateImpaye());


        return view;
    }
}
