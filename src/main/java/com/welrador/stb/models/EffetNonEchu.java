/*
 * Holds seven text values for one record with plain accessors and no logic.
 */
package com.welrador.stb.models;

public class EffetNonEchu {
    /**
     * The fields are package-private and null until set. The accessor pair for TYpe keeps that
     * exact capitalisation, getTYpe and setTYpe, so code calling getType will not find it.
     */
    String Montant, Echeance, Reference, Nature, TYpe, RibTireur, NomTireur;

    public String getEcheance() {
        return Echeance;
    }

    public void setEcheance(String echeance) {
        Echeance = echeance;
    }

    public String getReference() {
        return Reference;
    }

    public void setReference(String reference) {
        Reference = reference;
    }

    public String getNature() {
        return Nature;
    }

    public void setNature(String nature) {
        Nature = nature;
    }

    public String getTYpe() {
        return TYpe;
    }

    public void setTYpe(String TYpe) {
        this.TYpe = TYpe;
    }

    public String getRibTireur() {
        return RibTireur;
    }

    public void setRibTireur(String ribTireur) {
        RibTireur = ribTireur;
    }

    public String getNomTireur() {
        return NomTireur;
    }

    public void setNomTireur(String nomTireur) {
        NomTireur = nomTireur;
    }

    public String getMontant() {
        return Montant;
    }

    public void setMontant(String montant) {
        Montant = montant;
    }
}
