/*
 * Holds five text values with plain accessors and no checks, all null until set.
 */
package com.welrador.stb.models;

public class Placement {

	private String Nom;
	private String Echeance;
	private String TypeTaux;
	/**
	 * Taux is text and TypeTaux sits beside it as a separate string; nothing here parses either or
	 * ties them together.
	 */
	private String Taux;
	private String Montant;

	public String getNom() {
		return Nom;
	}

	public void setNom(String nom) {
		Nom = nom;
	}

	public String getEcheance() {
		return Echeance;
	}

	public void setEcheance(String echeance) {
		Echeance = echeance;
	}

	public String getTypeTaux() {
		return TypeTaux;
	}

	public void setTypeTaux(String typeTaux) {
		TypeTaux = typeTaux;
	}

	public String getTaux() {
		return Taux;
	}

	public void setTaux(String taux) {
		Taux = taux;
	}

	public String getMontant() {
		return Montant;
	}

	public void setMontant(String montant) {
		Montant = montant;
	}

}
