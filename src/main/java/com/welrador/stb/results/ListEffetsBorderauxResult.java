/*
 * Builds a list of Effet objects from element starts and key/value pairs. An "item" start creates
 * an Effet, appends it to mLIstEffets and makes it current, and setValue then copies ten keys into
 * it as unparsed strings. The current Effet is never cleared, so stray keys after the last item's
 * fields still land on it.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Effet;

import java.util.ArrayList;

public class ListEffetsBorderauxResult implements GenericComplexType {
	private ArrayList<Effet> mLIstEffets = new ArrayList<Effet>();

	public ArrayList<Effet> getmLIstEffets() {
		return mLIstEffets;
	}

	public void setmLIstEffets(ArrayList<Effet> mLIstEffets) {
		this.mLIstEffets = mLIstEffets;
	}

	private Effet currentEffet;

	public Effet getCurrentEffet() {
		return currentEffet;
	}

	public void setCurrentEffet(Effet currentEffet) {
		this.currentEffet = currentEffet;
	}

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Matching is exact and case-sensitive. Keys arriving before any item or not in the list are
	 * ignored, a repeated key calls its setter again with the later value, and a null key throws
	 * NullPointerException.
	 */
	@Override
	public void setValue(String key, String value) {

		

		if (key.equals("Effet")) {
			if (this.currentEffet != null) {
				this.currentEffet.setEffet(value);;
			}
		}
		if (key.equals("Domiciliation")) {
			if (this.currentEffet != null) {
				this.currentEffet.setDomiciliation(value);
			}
		}
		if (key.equals("NomTitre")) {
			if (this.currentEffet != null) {
				this.currentEffet.setNomTitre(value);
			}
		}
	
		if (key.equals("Montant")) {
			if (this.currentEffet != null) {
				this.currentEffet.setMontant(value);
			}
		}
		if (key.equals("Echeance")) {
			if (this.currentEffet != null) {
				this.currentEffet.setEcheance(value);
			}
		}
		if (key.equals("Taux")) {
			if (this.currentEffet != null) {
				this.currentEffet.setTaux(value);
			}
		}
		if (key.equals("Jrs")) {
			if (this.currentEffet != null) {
				this.currentEffet.setJrs(value);

			}
		}
		if (key.equals("Interet")) {
			if (this.currentEffet != null) {
				this.currentEffet.setInteret(value);
			}
		}
		if (key.equals("Tva")) {
			if (this.currentEffet != null) {
				this.currentEffet.setTva(value);

			}
		}
		
		
		if (key.equals("Commission")) {
			if (this.currentEffet != null) {
				this.currentEffet.setCommission(value);
			}
		}
	}

	@Override
	public void startElement(String type) {
		// Other element names leave the current Effet as it is.
		if (type.equals("item")) {
			this.currentEffet = new Effet();
			this.mLIstEffets.add(currentEffet);

		}

	}

}
