/*
 * Holds ten text values for one record with plain accessors and no behaviour.
 */
package com.welrador.stb.models;

public class Effet {
    /**
     * All ten fields are package-private text, reachable directly from this package. Montant,
     * Taux, Jrs, Interet, Commission and Tva are never parsed or checked against one another, so
     * Interet is not derived from Montant, Taux and Jrs in this class. The field Effet has the
     * same name as its class but is an ordinary String.
     */
    String Effet,Domiciliation,NomTitre,Montant,Echeance,Taux,Jrs,Interet,Commission,Tva;

    public String getEffet() {
        return Effet;
    }

    public void setEffet(String effet) {
        Effet = effet;
    }

    public String getDomiciliation() {
        return Domiciliation;
    }

    public void setDomiciliation(String domiciliation) {
        Domiciliation = domiciliation;
    }

    public String getNomTitre() {
        return NomTitre;
    }

    public void setNomTitre(String nomTitre) {
        NomTitre = nomTitre;
    }

    public String getMontant() {
        return Montant;
    }

    public void setMontant(String montant) {
        Montant = montant;
    }

    public String getEcheance() {
        return Echeance;
    }

    public void setEcheance(String echeance) {
        Echeance = echeance;
    }

    public String getTaux() {
        return Taux;
    }

    public void setTaux(String taux) {
        Taux = taux;
    }

    public String getJrs() {
        return Jrs;
    }

    public void setJrs(String jrs) {
        Jrs = jrs;
    }

    public String getInteret() {
        return Interet;
    }

    public void setInteret(String interet) {
        Interet = interet;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getTva() {
        return Tva;
    }

    public void setTva(String tva) {
        Tva = tva;
    }
}
