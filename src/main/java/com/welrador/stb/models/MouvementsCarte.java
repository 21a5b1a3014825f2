/*
 * Holds nine text values for one record; every field has a getter and a setter that store or
 * return the reference unchanged, and none starts with a value.
 */
package com.welrador.stb.models;

public class MouvementsCarte {

	private String NumCarte;
	private String NatureMvt;
	/**
	 * Date and time come in two separate strings, so a caller building one timestamp has to join
	 * DateTrans and TimeTrans itself.
	 */
	private String DateTrans;
	private String TimeTrans;
	/**
	 * Montant is text here, unlike the double montant in MouvementsCompte, so it must be parsed
	 * before any sum.
	 */
	private String Montant;
	private String LibStation;
	private String FiidStation;
	private String Eci;
	private String CodeAut;

	public String getNumCarte() {
		return NumCarte;
	}

	public void setNumCarte(String numCarte) {
		NumCarte = numCarte;
	}

	public String getNatureMvt() {
		return NatureMvt;
	}

	public void setNatureMvt(String natureMvt) {
		NatureMvt = natureMvt;
	}

	public String getDateTrans() {
		return DateTrans;
	}

	public void setDateTrans(String dateTrans) {
		DateTrans = dateTrans;
	}

	public String getTimeTrans() {
		return TimeTrans;
	}

	public void setTimeTrans(String timeTrans) {
		TimeTrans = timeTrans;
	}

	public String getMontant() {
		return Montant;
	}

	public void setMontant(String montant) {
		Montant = montant;
	}

	public String getLibStation() {
		return LibStation;
	}

	public void setLibStation(String libStation) {
		LibStation = libStation;
	}

	public String getFiidStation() {
		return FiidStation;
	}

	public void setFiidStation(String fiidStation) {
		FiidStation = fiidStation;
	}

	public String getEci() {
		return Eci;
	}

	public void setEci(String eci) {
		Eci = eci;
	}

	public String getCodeAut() {
		return CodeAut;
	}

	public void setCodeAut(String codeAut) {
		CodeAut = codeAut;
	}

}
