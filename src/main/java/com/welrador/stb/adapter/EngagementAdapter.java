/*
 * Shows Engagement records as rows with a title, granted and released amounts, last due date, rate
 * and outstanding principal, some of them after a French label. Rows alternate between two
 * backgrounds by position. getView gets the inflater from the activity on each call and reads each
 * record through getItem.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Engagement;
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class EngagementAdapter extends BaseAdapter {

	ArrayList<Engagement> mListEngagements;
	Activity activity;
	/**
	 * The constructor does not set this field; getView fills it before inflating, so it stays null
	 * until the first row is drawn.
	 */
	private LayoutInflater mInflater;

	public EngagementAdapter(Activity activity,
			ArrayList<Engagement> mListEngagements) {
		super();
		this.mListEngagements = mListEngagements;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return mListEngagements.size();
	}

	@Override
	public Engagement getItem(int position) {
		return mListEngagements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			view = mInflater.inflate(R.layout.item_engagement, container,false);
			}

		CustomFontTextview text_libelle = (CustomFontTextview) view
				.findViewById(R.id.text_libelle);
		TextView text_montant_accorde = (TextView) view
				.findViewById(R.id.text_montant_accorde);
		TextView text_montant_debloque = (TextView) view
				.findViewById(R.id.text_montant_debloque);
		TextView text_last_echeance = (TextView) view
				.findViewById(R.id.text_last_echeance);
		TextView text_taux = (TextView) view
				.findViewById(R.id.text_taux);
		CustomFontTextview text_encours_principal = (CustomFontTextview) view
				.findViewById(R.id.text_encours_principal);

		Engagement engagement=getItem(position);

		text_libelle.setText(engagement.getLibelle());
		// The labels are joined by string concatenation, so a null amount shows as the text "null"
		// after its label.
		text_montant_accorde.setText("Montant Accordé: "+engagement.getMontantAccorde());
		text_montant_debloque.setText("Montant Débloqué: "+engagement.getMontantDebloque());
		text_last_echeance.setText("Echéance: "+engagement.getLastEcheance());
		text_taux.setText("Taux: "+engagement.getTauxInteret());
		text_encours_principal.setText(engagement.getEncoursPrincipal());

		// Position 0 gets cellule1, position 1 gets cellule2, position 2 gets cellule1 again. Both
		// branches set the drawable, so a recycled row loses its previous one.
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
