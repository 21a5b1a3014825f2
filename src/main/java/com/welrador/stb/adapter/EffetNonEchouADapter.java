/*
 * Binds a list of EffetNonEchu records to rows of layout_effet_ne, writing seven string fields of
 * each record into seven text views. A row is reused when the list view supplies one. No value is
 * transformed or given a default on the way.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrador.stb.R;
import com.welrador.stb.models.EffetNonEchu;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.List;

public class EffetNonEchouADapter extends BaseAdapter {
	Activity activity;
	List<EffetNonEchu> effets;
	
	public EffetNonEchouADapter(Activity activity,List<EffetNonEchu> effets) {
		this.activity=activity;
		this.effets=effets;
	}

	@Override
	public int getCount() {
		return effets.size();
	}

	@Override
	public Object getItem(int position) {
		return effets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must rely on the position rather than the id.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		// A recycled row keeps its old views, but all seven fields are overwritten below, so no
		// text from its earlier position stays visible.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.layout_effet_ne, container, false);
		}
		CustomFontTextview dateEch=(CustomFontTextview) view.findViewById(R.id.dateEch);
		CustomFontTextview ref=(CustomFontTextview) view.findViewById(R.id.ref);
		CustomFontTextview nature=(CustomFontTextview) view.findViewById(R.id.nature);
		CustomFontTextview type=(CustomFontTextview) view.findViewById(R.id.type);
		CustomFontTextview ribTir=(CustomFontTextview) view.findViewById(R.id.ribTir);
		CustomFontTextview nomTir=(CustomFontTextview) view.findViewById(R.id.nomTir);
		CustomFontTextview montant=(CustomFontTextview) view.findViewById(R.id.montant);
		
		dateEch.setText(effets.get(position).getEcheance());
		ref.setText(effets.get(position).getReference());
		nature.setText(effets.get(position).getNature());
		type.setText(effets.get(position).getTYpe());
		ribTir.setText(effets.get(position).getRibTireur());
		nomTir.setText(effets.get(position).getNomTireur());
		montant.setText(effets.get(position).getMontant());
		
		return view;
	}

}
