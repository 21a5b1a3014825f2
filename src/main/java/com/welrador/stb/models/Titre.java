/*
 * Holds six text values for one record with plain accessors; every field starts null and each
 * setter stores the given reference unchanged.
 */
package com.welrador.stb.models;

public class Titre {

	private String CodeTitre;
	private String NomTitre;
	/**
	 * Quantite is a string, so it must be parsed before arithmetic, and Peremption and
	 * DateCreation likewise stay unparsed text.
	 */
	private String Quantite;
	private String Peremption;
	private String Blocage;
	private String DateCreation;

	public String getCodeTitre() {
		return CodeTitre;
	}

	public void setCodeTitre(String codeTitre) {
		CodeTitre = codeTitre;
	}

	public String getNomTitre() {
		return NomTitre;
	}

	public void setNomTitre(String nomTitre) {
		NomTitre = nomTitre;
	}

	public String getQuantite() {
		return Quantite;
	}

	public void setQuantite(String quantite) {
		Quantite = quantite;
	}

	public String getPeremption() {
		return Peremption;
	}

	public void setPeremption(String peremption) {
		Peremption = peremption;
	}

	public String getBlocage() {
		return Blocage;
	}

	public void setBlocage(String blocage) {
		Blocage = blocage;
	}

	public String getDateCreation() {
		return DateCreation;
	}

	public void setDateCreation(String dateCreation) {
		DateCreation = dateCreation;
	}

}
