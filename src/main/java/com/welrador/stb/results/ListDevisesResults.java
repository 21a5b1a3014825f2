/*
 * Builds a list of Devise objects. Each "item" start creates one, appends it to mListeDevDevises
 * and makes it current, and setValue fills the current Devise from five keys. Every stored value
 * is also written to the error-level log under its key name.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Devise;

import java.util.ArrayList;

public class ListDevisesResults implements GenericComplexType {
	private ArrayList<Devise> mListeDevDevises = new ArrayList<Devise>();
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public ArrayList<Devise> getmListeDevDevises() {
		return mListeDevDevises;
	}

	public void setmListeDevDevises(ArrayList<Devise> mListeDevDevises) {
		this.mListeDevDevises = mListeDevDevises;
	}

	private Devise currentDevise;

	public Devise getCurrentDevise() {
		return currentDevise;
	}

	public void setCurrentDevise(Devise currentDevise) {
		this.currentDevise = currentDevise;
	}

	/**
	 * Keys are matched exactly. Unknown keys and any arriving before the first item are dropped,
	 * and a null key throws NullPointerException. All values are stored as given, without parsing,
	 * and the current Devise is never cleared, so later stray keys still reach the last one.
	 */
	@Override
	public void setValue(String key, String Value) {
		// items are devises here

		if (key.equals("CodeDevise")) {
			if (this.currentDevise != null) {
				currentDevise.setCodeDevise(Value);
				Log.e("CodeDevise", Value);
			}
		}
		if (key.equals("CoutVente")) {
			if (this.currentDevise != null) {
				currentDevise.setCoutVente(Value);
				Log.e("CoutVente", Value);

			}
		}
		if (key.equals("CoutAchat")) {
			if (this.currentDevise != null) {
				currentDevise.setCoutAchat(Value);
				Log.e("CoutAchat", Value);
			}
		}
		if (key.equals("DateCours")) {
			if (this.currentDevise != null) {
				currentDevise.setDateCours(Value);
				Log.e("DateCours", Value);
			}
		}

		if (key.equals("Unite")) {
			if (this.currentDevise != null) {
				currentDevise.setUnite(Value);
				Log.e("Unite", Value);
			}
		}

	}

	@Override
	public void startElement(String name) {
		if (name.equals("item")) {
			// items are devises
			this.currentDevise = new Devise();
			this.mListeDevDevises.add(currentDevise);
		}
	}
}
