/*
 * Fills a list view with cheque rows built from a list of strings. Each string becomes the
 * payment-type text of one row, and the other fields of that row get fixed text. Rows alternate
 * between two background drawables by position. The caller's list is kept by reference, so changes
 * to it show once the list view redraws.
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
import com.welrador.stb.ui.CustomFontTextview;

import java.util.ArrayList;

public class ChaqueAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final Context ctx;
	/**
	 * The field starts as an empty list, but the constructor replaces it with the caller's list.
	 * That list must not be null, since getCount calls size on it.
	 */
	public ArrayList<String> list = new ArrayList<String>();
	Activity activity;
	
	public ChaqueAdapter(Context ctx,Activity activity, ArrayList<String> list) {
		this.mInflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
		this.list = list;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		// A recycled row is reused as it is, so every field below is written again to clear the
		// text of its earlier position.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_cheque, container, false);
		}

		CustomFontTextview type_paiement = (CustomFontTextview) view
				.findViewById(R.id.type_paiement);
		TextView referencer = (TextView) view.findViewById(R.id.referencer);
		TextView date_operation = (TextView) view.findViewById(R.id.date_operation);
		TextView date_valeur = (TextView) view.findViewById(R.id.date_valeur);
		TextView benificiaire = (TextView) view.findViewById(R.id.benificiaire);
		CustomFontTextview valeur = (CustomFontTextview) view
				.findViewById(R.id.valeur);

		// Placeholder demo values; only the payment type comes from the list
		type_paiement.setText(list.get(position));
		referencer.setText("Réf: 0000542163");
		date_operation.setText("Date Opération: 12/02/2014");
		date_valeur.setText("Date Valeur: 21/10/2020");
		valeur.setText("250TND");
		benificiaire.setText("Exemple");
		
		// Even positions (0, 2, 4) get cellule1 and odd ones get cellule2. The drawable is set in
		// both branches because a recycled row still carries the background of its old position.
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
