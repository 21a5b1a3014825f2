/*
 * Holds seven text values for one record, each with a plain getter and setter and no validation.
 */
package com.welrador.stb.models;

public class Message {
	/**
	 * Id is a String, so a numeric identifier arrives and leaves as text and equality checks need
	 * equals rather than ==.
	 */
	private String Id;
	private String Sujet;
	private String Contenu;
	private String Nature;
	private String Tier;
	/**
	 * DateEnvoi stays unparsed text, and Etat is free text with no allowed values enforced.
	 */
	private String DateEnvoi;
	private String Etat;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSujet() {
		return Sujet;
	}

	public void setSujet(String sujet) {
		Sujet = sujet;
	}

	public String getContenu() {
		return Contenu;
	}

	public void setContenu(String contenu) {
		Contenu = contenu;
	}

	public String getNature() {
		return Nature;
	}

	public void setNature(String nature) {
		Nature = nature;
	}

	public String getTier() {
		return Tier;
	}

	public void setTier(String tier) {
		Tier = tier;
	}

	public String getDateEnvoi() {
		return DateEnvoi;
	}

	public void setDateEnvoi(String dateEnvoi) {
		DateEnvoi = dateEnvoi;
	}

	public String getEtat() {
		return Etat;
	}

	public void setEtat(String etat) {
		Etat = etat;
	}

}
