/*
 * Binds ImpayeObj records to rows of impayes_item_layout, writing the libelle, montantEchi,
 * montantIR and echeance values into four text views with no formatting or defaults.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrador.stb.R;
import com.welrador.stb.models.ImpayeObj;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.List;

public class ImpayesAdapter extends BaseAdapter {
	Activity activity;
	List<ImpayeObj> impayees;
	
	public ImpayesAdapter(Activity activity,List<ImpayeObj> impayees) {
		this.activity=activity;
		this.impayees=impayees;
	}
	@Override
	public int getCount() {
		return impayees.size();
	}

	@Override
	public Object getItem(int position) {
		return impayees.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so position is the only way to tell them apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		// A row given back by the list view is reused, and its four fields are overwritten below.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.impayes_item_layout, container, false);
		}
		
		CustomFontTextview libelle=(CustomFontTextview) view.findViewById(R.id.libelle);
		CustomFontTextview montantEchu=(CustomFontTextview) view.findViewById(R.id.montantEch);
		CustomFontTextview montantIr=(CustomFontTextview) view.findViewById(R.id.montantir);
		CustomFontTextview echeance=(CustomFontTextview) view.findViewById(R.id.echeance);
		
		libelle.setText(impayees.get(position).getLibelle());
		montantEchu.setText(impayees.get(position).getMontantEchi());
		montantIr.setText(impayees.get(position).getMontantIR());
		echeance.setText(impayees.get(position).getEcheance());
			
		return view;
	}

}
