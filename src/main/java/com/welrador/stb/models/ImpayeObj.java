/*
 * Carries six string values with getters and setters and only Java's default constructor, so every
 * field stays null until set.
 */
package com.welrador.stb.models;

public class ImpayeObj {

	private String libelle ;
	private String montantEchi ;
	private String montantIR ;
	/**
	 * Its accessors sit apart from the others at the top but behave the same; nothing in code
	 * links this value to montantEchi or montantIR.
	 */
	private String montantIp ;
	private String currencyCode;
	private String echeance ;

	public String getMontantIp() {
		return montantIp;
	}
	public void setMontantIp(String montantIp) {
		this.montantIp = montantIp;
	}
	public String getLibelle() {
		return libelle;
	}
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	public String getMontantEchi() {
		return montantEchi;
	}
	public void setMontantEchi(String montantEchi) {
		this.montantEchi = montantEchi;
	}
	public String getMontantIR() {
		return montantIR;
	}
	public void setMontantIR(String montantIR) {
		this.montantIR = montantIR;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getEcheance() {
		return echeance;
	}
	public void setEcheance(String echeance) {
		this.echeance = echeance;
	}

}
