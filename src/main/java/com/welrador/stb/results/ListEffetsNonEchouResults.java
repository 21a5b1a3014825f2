/*
 * Builds a list of EffetNonEchu objects. Each "item" start creates one, appends it to
 * mListEffetNonEchou and makes it current, and setValue fills that current object from seven keys,
 * storing each value as the raw string. success is never set by these callbacks and is left to the
 * caller.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.EffetNonEchu;

import java.util.ArrayList;

public class ListEffetsNonEchouResults implements GenericComplexType {

	private ArrayList<EffetNonEchu> mListEffetNonEchou = new ArrayList<EffetNonEchu>();;

	public ArrayList<EffetNonEchu> getmListEffetNonEchou() {
		return mListEffetNonEchou;
	}

	public void setmListEffetNonEchou(ArrayList<EffetNonEchu> mListEffetNonEchou) {
		this.mListEffetNonEchou = mListEffetNonEchou;
	}

	/**
	 * Null until the first item, so earlier values are dropped. It is never reset afterward, so
	 * values after an item's fields still go to the last one opened.
	 */
	private EffetNonEchu currentEffetNonEchou;

	public EffetNonEchu getCurrentEffetNonEchou() {
		return currentEffetNonEchou;
	}

	public void setCurrentEffetNonEchou(EffetNonEchu currentEffetNonEchou) {
		this.currentEffetNonEchou = currentEffetNonEchou;
	}

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Keys match exactly and case-sensitively, unknown keys are ignored, and a null key throws
	 * NullPointerException.
	 */
	@Override
	public void setValue(String key, String Value) {
		if (key.equals("Echeance")) {
			if (this.currentEffetNonEchou != null) {
				currentEffetNonEchou.setEcheance(Value);
			}
		}
		if (key.equals("Reference")) {
			if (this.currentEffetNonEchou != null) {
				currentEffetNonEchou.setReference(Value);
			}
		}
		if (key.equals("Nature")) {
			if (this.currentEffetNonEchou != null) {
				currentEffetNonEchou.setNature(Value);
			}
		}
		if (key.equals("Type")) {
			if (this.currentEffetNonEchou != null) {
				currentEffetNonEchou.setTYpe(Value);
			}
		}
		if (key.equals("RibTireur")) {
			if (this.currentEffetNonEchou != null) {
				currentEffetNonEchou.setRibTireur(Value);
			}
		}
		if (key.equals("NomTireur")) {
			if (this.currentEffetNonEchou != null) {
				currentEffetNonEchou.setNomTireur(Value);
			}
		}
		if (key.equals("Montant")) {
			if (this.currentEffetNonEchou != null) {
				currentEffetNonEchou.setMontant(Value);
			}
		}

	}

	@Override
	public void startElement(String name) {
		if (name.equals("item")) {
			this.currentEffetNonEchou = new EffetNonEchu();
			this.mListEffetNonEchou.add(currentEffetNonEchou);

		}

	}

}
