/*
 * Holds seven string values for one record, filled either all at once through the eight-argument
 * constructor or one by one through setters on an empty instance. No value is parsed or checked,
 * so amounts and dates keep whatever text they were given.
 */
package com.welrador.stb.models;

public class Impaye {

	private String Libelle;
	private String Echeance;
	private String dateCreation;
	private String devise;
	/**
	 * Montant, MontantEch and MontantIr are text, so any sum or comparison must parse them first.
	 */
	private String Montant;
	private String MontantEch;
	private String MontantIr;

	// The third argument is not used; the currency comes from the seventh.
	public Impaye(String libelle, String echeance, String devise2, String montant, String montantEch, String montantIr, String devise, String dateCreation) {
		super();
		Libelle = libelle;
		Echeance = echeance;
		this.devise = devise;
		Montant = montant;
		this.MontantEch = montantEch;
		MontantIr = montantIr;
		this.dateCreation = dateCreation;
	}

	/**
	 * Leaves every field null so that a caller or a reflection-based mapper can fill it through
	 * the setters.
	 */
	public Impaye() {
	}

	public String getLibelle() {
		return Libelle;
	}

	public void setLibelle(String libelle) {
		Libelle = libelle;
	}

	public String getEcheance() {
		return Echeance;
	}

	public void setEcheance(String echeance) {
		Echeance = echeance;
	}

	public String getDateCreation() {
		return dateCreation;
	}

	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}

	public String getDevise() {
		return devise;
	}

	public void setDevise(String devise) {
		this.devise = devise;
	}

	public String getMontant() {
		return Montant;
	}

	public void setMontant(String montant) {
		Montant = montant;
	}

	public String getMontantEch() {
		return MontantEch;
	}

	public void setMontantEch(String montantEch) {
		this.MontantEch = montantEch;
	}

	public String getMontantIr() {
		return MontantIr;
	}

	public void setMontantIr(String montantIr) {
		MontantIr = montantIr;
	}

}
