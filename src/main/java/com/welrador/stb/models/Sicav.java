/*
 * Holds five text values with plain getters and setters; nothing is computed or checked, and all
 * are null until set.
 */
package com.welrador.stb.models;

public class Sicav {

	private String Description;
	/**
	 * NbTitre, Montant and ValeurLiquidation are all strings, so any arithmetic on them needs
	 * parsing first.
	 */
	private String NbTitre;
	private String Montant;
	private String Devise;
	private String ValeurLiquidation;

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getNbTitre() {
		return NbTitre;
	}

	public void setNbTitre(String nbTitre) {
		NbTitre = nbTitre;
	}

	public String getMontant() {
		return Montant;
	}

	public void setMontant(String montant) {
		Montant = montant;
	}

	public String getDevise() {
		return Devise;
	}

	public void setDevise(String devise) {
		Devise = devise;
	}

	public String getValeurLiquidation() {
		return ValeurLiquidation;
	}

	public void setValeurLiquidation(String valeurLiquidation) {
		ValeurLiquidation = valeurLiquidation;
	}

}
