/*
 * Builds a list of Compte objects from a stream of element starts and key/value pairs fed through
 * the GenericComplexType callbacks. Each "item" start creates a Compte, appends it to mListeCompte
 * and makes it the target of later setValue calls, so values always land on the most recently
 * opened item. The success flag is never touched by these callbacks and is left for the caller to
 * set.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Compte;

import java.util.ArrayList;

public class ListCompteChequeResults implements GenericComplexType {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Starts empty and receives items in the order their starts arrive, so list order matches
	 * input order. Replacing it through the setter sends later items to the new list.
	 */
	private ArrayList<Compte> mListeCompte = new ArrayList<Compte>();

	public ArrayList<Compte> getmListeCompte() {
		return mListeCompte;
	}

	public void setmListeCompte(ArrayList<Compte> mListeCompte) {
		this.mListeCompte = mListeCompte;
	}

	/**
	 * Null until the first "item" start; it is never cleared, so keys arriving after an item's
	 * fields still fill that last Compte.
	 */
	private Compte currentProcessedCompte;

	public Compte getCurrentProcessedCompte() {
		return currentProcessedCompte;
	}

	public void setCurrentProcessedCompte(Compte currentProcessedCompte) {
		this.currentProcessedCompte = currentProcessedCompte;
	}

	/**
	 * Keys are matched exactly and case-sensitively. An unknown key is ignored, and a key arriving
	 * before any item is dropped by the null checks. Each key hits at most one branch, and a
	 * repeated key calls the same setter again with the later value. A null key throws
	 * NullPointerException.
	 */
	@Override
	public void setValue(String key, String Value) {
		// items are compte here

		if (key.equals("Id")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setIdCompte(Value);
			}
		}
		if (key.equals("Adresse")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setAdresse(Value);
			}
		}
		if (key.equals("CategorieTiers")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCategorie(Value);
			}
		}
		if (key.equals("Cin")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCin(Value);
			}
		}
		if (key.equals("CodeDevise")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCodeDevice(Value);
			}
		}
		if (key.equals("CodeNature")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCodeNature(Value);
			}
		}

		if (key.equals("CodeRisque")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCodeRisque(Value);
			}
		}
		if (key.equals("Cp")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCp(Value);
			}
		}
		if (key.equals("DaveId")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setDaveId(Value);
			}
		}
		if (key.equals("DateMaj")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setDateMAJ(Value);
			}
		}
		if (key.equals("DateOuverture")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setDateOuverture(Value);
			}
		}
		if (key.equals("Tel")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setTel(Value);
			}
		}
		if (key.equals("Pays")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setPays(Value);
			}
		}
		if (key.equals("NumCin")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setNumCin(Value);
			}
		}
		if (key.equals("NumCompte")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setNumCompte(Value);
			}
		}

		if (key.equals("Nature")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setNature(Value);
				Log.e("Nature compte", Value);
			}
		}
		if (key.equals("Nom")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setNomUser(Value);
			}
		}
		if (key.equals("Prenom")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setPrenomUser(Value);
			}
		}
		if (key.equals("LibelleNature")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setLibelleNature(Value);
			}
		}

		if (key.equals("Rib")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setRib(Value);
			}
		}
	}

	@Override
	public void startElement(String name) {
		// Any other element name leaves the current Compte unchanged.
		if (name.equals("item")) {
			this.currentProcessedCompte = new Compte();
			this.mListeCompte.add(currentProcessedCompte);
		}
		// items are compte

	}
}
