/*
 * Holds seven text values for one record, read and written only through plain accessors; every
 * field starts null and no setter checks or converts its argument.
 */
package com.welrador.stb.models;

public class IncidentCheque {

	private String Reference;
	/**
	 * Dates here are strings in whatever format the source supplied; comparing them as text orders
	 * them correctly only if that format puts the year first.
	 */
	private String DateImpaye;
	private String Montant;
	private String Beneficiaire;
	private String Motif;
	private String DateReglement;
	private String DateCreation;

	public String getReference() {
		return Reference;
	}

	public void setReference(String reference) {
		Reference = reference;
	}

	public String getDateImpaye() {
		return DateImpaye;
	}

	public void setDateImpaye(String dateImpaye) {
		DateImpaye = dateImpaye;
	}

	public String getMontant() {
		return Montant;
	}

	public void setMontant(String montant) {
		Montant = montant;
	}

	public String getBeneficiaire() {
		return Beneficiaire;
	}

	public void setBeneficiaire(String beneficiaire) {
		Beneficiaire = beneficiaire;
	}

	public String getMotif() {
		return Motif;
	}

	public void setMotif(String motif) {
		Motif = motif;
	}

	public String getDateReglement() {
		return DateReglement;
	}

	public void setDateReglement(String dateReglement) {
		DateReglement = dateReglement;
	}

	public String getDateCreation() {
		return DateCreation;
	}

	public void setDateCreation(String dateCreation) {
		DateCreation = dateCreation;
	}

}
