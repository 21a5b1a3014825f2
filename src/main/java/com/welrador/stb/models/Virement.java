/*
 * Plain mutable record of one transfer entry. Every value, including the amount, month and repeat
 * count, is held as a String and passed through paired accessors with no checks or conversion.
 * Parsing numbers or dates falls to callers, and a new instance starts with every field null.
 */
package com.welrador.stb.models;

public class Virement {
    private String Id;
    private String NomBnif;
    private String libelle;
    private String Origine;
    private String IdAdherent;
    private String CompteDebit;
    private String RibBenef;
    /**
     * The amount stays text, so callers must parse it before comparing or adding amounts.
     */
    private String Montant;
    private String TypeVir;
    private String MoisDeb;
    /**
     * Like MoisDeb, this is free text; nothing checks that it holds a number or a positive count.
     */
    private String NbFois;
    private String Etat;
    /**
     * The two validation fields and their dates are set separately, so the class does not keep a
     * validation and its date in step.
     */
    private String Valid1;
    private String Valid2;
    private String DateValid1;
    private String DateValid2;
    private String Creation;
    private String Modification;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        // The field names begin with a capital letter and the parameters do not, so a plain
        // assignment reaches the field without this; the same holds in every setter except
        // setLibelle.
        Id = id;
    }

    public String getNomBnif() {
        return NomBnif;
    }

    public void setNomBnif(String nomBnif) {
        NomBnif = nomBnif;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        // Here the parameter and the field share the name libelle, so this is required; without it
        // the parameter would be assigned to itself and the field would stay null.
        this.libelle = libelle;
    }

    public void setOrigine(String origine) {
        Origine = origine;
    }

    public String getIdAdherent() {
        return IdAdherent;
    }

    public void setIdAdherent(String idAdherent) {
        IdAdherent = idAdherent;
    }

    public String getCompteDebit() {
        return CompteDebit;
    }

    public void setCompteDebit(String compteDebit) {
        CompteDebit = compteDebit;
    }

    public String getRibBenef() {
        return RibBenef;
    }

    public void setRibBenef(String ribBenef) {
        RibBenef = ribBenef;
    }

    public String getMontant() {
        return Montant;
    }

    public void setMontant(String montant) {
        Montant = montant;
    }

    public String getTypeVir() {
        return TypeVir;
    }

    public void setTypeVir(String typeVir) {
        TypeVir = typeVir;
    }

    public String getMoisDeb() {
        return MoisDeb;
    }

    public void setMoisDeb(String moisDeb) {
        MoisDeb = moisDeb;
    }

    public String getNbFois() {
        return NbFois;
    }

    public void setNbFois(String nbFois) {
        NbFois = nbFois;
    }

    public String getEtat() {
        return Etat;
    }

    public void setEtat(String etat) {
        Etat = etat;
    }

    public String getValid1() {
        return Valid1;
    }

    public void setValid1(String valid1) {
        Valid1 = valid1;
    }

    public String getValid2() {
        return Valid2;
    }

    public void setValid2(String valid2) {
        Valid2 = valid2;
    }

    public String getDateValid1() {
        return DateValid1;
    }

    public void setDateValid1(String dateValid1) {
        DateValid1 = dateValid1;
    }

    public String getDateValid2() {
        return DateValid2;
    }

    public void setDateValid2(String dateValid2) {
        DateValid2 = dateValid2;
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
}
