/*
 * Shows Impaye items as rows holding the libelle, a labelled due date, a labelled currency and the
 * amount. Rows alternate between two backgrounds by position. The inflater is taken from the
 * activity once in the constructor and reused for each new row.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Impaye;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class ImpayeFinancierAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	ArrayList<Impaye> mListImpayeFinanciers;
	Activity activity;
	
	
	public ImpayeFinancierAdapter(Activity activity,ArrayList<Impaye> mListImp) {
		this.mInflater = LayoutInflater.from(activity);
		this.mListImpayeFinanciers=mListImp;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return mListImpayeFinanciers.size();
	}

	@Override
	public Impaye getItem(int position) {
		return mListImpayeFinanciers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		if (view == null) {
			view = mInflater.inflate(R.layout.item_impaye_financier, container, false);
		}

		CustomFontTextview libelle = (CustomFontTextview) view.findViewById(R.id.libelle_financier);
		TextView echeance = (TextView) view.findViewById(R.id.echeance_financier);
		TextView etat = (TextView) view.findViewById(R.id.etat_financier);
		CustomFontTextview montant = (CustomFontTextview) view
				.findViewById(R.id.montant_financier);
		Impaye impaye=getItem(position);
		
		libelle.setText(impaye.getLibelle());
		echeance.setText("Echéance: "+impaye.getEcheance());
		// The view named etat receives the currency value under the "Devise: " label.
		etat.setText("Devise: "+impaye.getDevise());
		montant.setText(impaye.getMontant());
		
		// Even positions take cellule1 and odd ones take cellule2; for example, position 3 gets
		// cellule2. Setting the drawable in both branches replaces whatever a recycled row had.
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
