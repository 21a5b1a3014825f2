/*
 * Lists cheque incidents as rows showing the beneficiary, a labelled reference, a labelled unpaid
 * date and the amount, with backgrounds alternating by position. New rows come from an inflater
 * taken from the activity in the constructor, and a row the list view hands back is reused.
 * getView reads each record through getItem, so the same list backs both the count and the
 * content.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.IncidentCheque;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class IncidentChequeAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	ArrayList<IncidentCheque> mListIncidents;
	Activity activity;
	
	
	public IncidentChequeAdapter(Activity activity,ArrayList<IncidentCheque> mListIncidents) {
		this.mInflater = LayoutInflater.from(activity);
		this.mListIncidents=mListIncidents;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return mListIncidents.size();
	}

	@Override
	public IncidentCheque getItem(int position) {
		return mListIncidents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id shifts when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		if (view == null) {
			view = mInflater.inflate(R.layout.item_incident_cheque, container, false);
		}

		CustomFontTextview benificiaire_incident = (CustomFontTextview) view.findViewById(R.id.benificiaire_incident);
		TextView reference_incident = (TextView) view.findViewById(R.id.reference_incident);
		TextView date_impaye_incident = (TextView) view.findViewById(R.id.date_impaye_incident);
		CustomFontTextview montant = (CustomFontTextview) view.findViewById(R.id.montant_incident);
		IncidentCheque incidentCheque=getItem(position);
		
		benificiaire_incident.setText(incidentCheque.getBeneficiaire());
		// Concatenation turns a null reference or date into the text "null" after its label.
		reference_incident.setText("Référence: "+incidentCheque.getReference());
		date_impaye_incident.setText("Date Impayé: "+incidentCheque.getDateImpaye());
		montant.setText(incidentCheque.getMontant());

		
		// Position 0 gets cellule1 and position 1 gets cellule2, repeating down the list. Both
		// branches set a drawable so a reused row never keeps its old background.
		if(position%2==0)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
		}
		else
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));
		}
		return view;
	}
}
