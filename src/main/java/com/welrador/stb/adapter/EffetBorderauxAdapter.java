/*
 * Binds a list of Effet records to rows of layout_effet, one row per record, copying each string
 * field into its text view. A null echeance shows as empty text. Empty commission or TVA values
 * show as "0.0".
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Effet;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.List;

public class EffetBorderauxAdapter extends BaseAdapter {
	Activity activity;
	List<Effet> effets;
	
	public EffetBorderauxAdapter(Activity activity,List<Effet> effets) {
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
		// Every row reports id 0, so rows can be told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		// Rows handed back by the list view are reused, which is why every field below is written
		// on every call.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.layout_effet, container, false);
		}
		CustomFontTextview effet=(CustomFontTextview) view.findViewById(R.id.effet);
		TextView domiciliation=(TextView) view.findViewById(R.id.domiciliation);
		TextView titre=(TextView) view.findViewById(R.id.titre);
		TextView montant=(TextView) view.findViewById(R.id.montant);
		TextView echeance=(TextView) view.findViewById(R.id.echenace);
		TextView taux=(TextView) view.findViewById(R.id.taux);
		TextView jours=(TextView) view.findViewById(R.id.jours);
		TextView interet=(TextView) view.findViewById(R.id.interet);
		TextView commission=(TextView) view.findViewById(R.id.commision);
		TextView tva=(TextView) view.findViewById(R.id.tva);
		effet.setText(effets.get(position).getEffet());
		domiciliation.setText(effets.get(position).getDomiciliation());
		titre.setText(effets.get(position).getNomTitre());
		montant.setText(effets.get(position).getMontant());
		// When echeance is null the field is emptied, so a recycled row shows no other date.
		if(effets.get(position).getEcheance()!=null)
		  echeance.setText(effets.get(position).getEcheance());
		else
		  echeance.setText("");
		taux.setText(effets.get(position).getTaux());
		jours.setText(effets.get(position).getJrs());
		interet.setText(effets.get(position).getInteret());
		// An empty commission string shows as "0.0". The value must not be null, because
		// equalsIgnoreCase is called on it.
		if(effets.get(position).getCommission().equalsIgnoreCase(""))
			commission.setText("0.0");
		else
			commission.setText(effets.get(position).getCommission());
		// TVA follows the same rule: "" becomes "0.0", and any other text is shown unchanged.
		if(effets.get(position).getTva().equalsIgnoreCase(""))
			tva.setText("0.0");
		else
			tva.setText(effets.get(position).getTva());
		
		return view;
	}

}
