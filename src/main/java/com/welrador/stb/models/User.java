/*
 * Holds thirteen text values and five int values for one record, each with a plain getter and
 * setter. Field declarations are split across the class, some at the top and the rest after the
 * accessors; Java allows this because instance fields are visible to every method wherever they
 * are declared.
 */
package com.welrador.stb.models;

public class User {

	private String Id;
	private String Prenom;
	/**
	 * HidePortable is stored separately from Portable; setting one never updates the other.
	 */
	private String HidePortable;

	public String getHidePortable() {
		return HidePortable;
	}

	public void setHidePortable(String hidePortable) {
		HidePortable = hidePortable;
	}

	public String getPrenom() {
		return Prenom;
	}

	public void setPrenom(String prenom) {
		Prenom = prenom;
	}
	private String Nom;
	private String Nature;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getNom() {
		return Nom;
	}

	public void setNom(String nom) {
		Nom = nom;
	}

	public String getNature() {
		return Nature;
	}

	public void setNature(String nature) {
		Nature = nature;
	}

	public String getNumCompte() {
		return NumCompte;
	}

	public void setNumCompte(String numCompte) {
		NumCompte = numCompte;
	}

	public String getPortable() {
		return Portable;
	}

	public void setPortable(String portable) {
		Portable = portable;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public int getVirement() {
		return Virement;
	}

	public void setVirement(int virement) {
		Virement = virement;
	}

	public int getTransfert() {
		return Transfert;
	}

	public void setTransfert(int transfert) {
		Transfert = transfert;
	}

	public int getDigipass() {
		return Digipass;
	}

	public void setDigipass(int digipass) {
		Digipass = digipass;
	}

	public String getNumserie() {
		return Numserie;
	}

	public void setNumserie(String numserie) {
		Numserie = numserie;
	}

	public int getProvenance() {
		return Provenance;
	}

	public void setProvenance(int provenance) {
		Provenance = provenance;
	}

	public int getValidation() {
		return Validation;
	}

	public void setValidation(int validation) {
		Validation = validation;
	}

	public String getPackage() {
		return Package;
	}

	/**
	 * Package is a keyword only in lowercase, so the capitalised field name is legal, while the
	 * parameter is named package1 because package cannot be an identifier.
	 */
	public void setPackage(String package1) {
		Package = package1;
	}

	public String getConnexion() {
		return Connexion;
	}

	public void setConnexion(String connexion) {
		Connexion = connexion;
	}

	public String getCreation() {
		return Creation;
	}

	public void setCreation(String creation) {
		Creation = creation;
	}

	public String getModification() {
		return Modification;
	}

	public void setModification(String modification) {
		Modification = modification;
	}

	private String NumCompte;
	private String Portable;
	private String Email;
	/**
	 * These ints default to 0 rather than null, so an unset value reads the same as an explicit 0.
	 */
	private int Virement;
	private int Transfert;
	private int Digipass;
	private String Numserie;
	private int Provenance;
	private int Validation;
	private String Package;
	private String Connexion;
	/**
	 * Connexion, Creation and Modification are stored as given, with no parsing.
	 */
	private String Creation;
	private String Modification;

}
