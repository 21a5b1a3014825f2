/*
 * Lists cheque-book requests held in a HistoriqueDemandeChequeResults, one row per entry of its
 * getmListeDemandes list. Each row shows the book type, account, counts, date and a status badge.
 * The badge takes its background and text colours from the request's own hex values. The results
 * object is read again for each count and row, so the list view follows whatever list it returns
 * at that moment.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.HistoriqueDemandeCheque;
import com.welrador.stb.results.HistoriqueDemandeChequeResults;
import com.welrador.stb.ui.CustomFontTextview;

public class HistoriqueCommandeAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final Context ctx;
	HistoriqueDemandeChequeResults mLisTDemandes;
	Activity activity;
	
	
	public HistoriqueCommandeAdapter(Context ctx,HistoriqueDemandeChequeResults mListDemandes) {
		this.mInflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
		this.mLisTDemandes=mListDemandes;
	}

	@Override
	public int getCount() {
		// The results object and its list must not be null; an empty list gives zero rows.
		return mLisTDemandes.getmListeDemandes().size();
	}

	@Override
	public HistoriqueDemandeCheque getItem(int position) {
		return mLisTDemandes.getmListeDemandes().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		if (view == null) {
			view = mInflater.inflate(R.layout.item_historique_commande, container, false);
		}

		CustomFontTextview type_carnet = (CustomFontTextview) view
				.findViewById(R.id.type_carnet);
		TextView num_compte = (TextView) view.findViewById(R.id.num_compte);
		TextView nb_cheques = (TextView) view.findViewById(R.id.nb_cheques);
		TextView nb_carnets = (TextView) view.findViewById(R.id.nb_carnets);
		TextView date_demande = (TextView) view
				.findViewById(R.id.date_demande);
		CustomFontTextview etat_demande = (CustomFontTextview) view
				.findViewById(R.id.etat_demande);

		type_carnet.setText(mLisTDemandes.getmListeDemandes().get(position).getTypeCarnet());
		num_compte.setText(mLisTDemandes.getmListeDemandes().get(position).getNumCompte());
		nb_cheques.setText("Nombre Chéques: "+mLisTDemandes.getmListeDemandes().get(position).getNbCheques());
		nb_carnets.setText("Nombre Carnets: "+mLisTDemandes.getmListeDemandes().get(position).getNbCarnets());
		etat_demande.setText(mLisTDemandes.getmListeDemandes().get(position).getEtatDemande());
		date_demande.setText("Date: "+mLisTDemandes.getmListeDemandes().get(position).getDateDemande());
		// Status colours come from the server as hex without the leading '#'
		etat_demande.setBackgroundColor(Color.parseColor("#"+mLisTDemandes.getmListeDemandes().get(position).getCouleurFond()));
		etat_demande.setTextColor(Color.parseColor("#"+mLisTDemandes.getmListeDemandes().get(position).getCouleurTexte()));

		
		return view;
	}
}
