/*
 * Field-by-field holder for one definitive cheque incident: cheque number, amount, reason, unpaid
 * date, currency and the beneficiary's RIB and name, all filled through setters.
 */
package com.welrador.stb.models;

/**
 * A definitive cheque incident; amounts and dates stay unparsed strings.
 */
public class IncidentDefCheque {

    private String numCheque;
    /**
     * Stored exactly as received, so any sum or sort over amounts has to parse it first.
     */
    private String montant;
    private String motif;
    private String dateImpaye;
    /**
     * devise, ribBenef and nomBenef can only be written here: they have setters and no getters.
     */
    private String devise;
    private String ribBenef;
    private String nomBenef;

    public String getNumCheque() {
        return numCheque;
    }

    public void setNumCheque(String numCheque) {
        this.numCheque = numCheque;
    }

    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public String getMotif() {
        return motif;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }

    public String getDateImpaye() {
        return dateImpaye;
    }

    public void setDateImpaye(String dateImpaye) {
        this.dateImpaye = dateImpaye;
    }

    public void setDevise(String devise) {
        this.devise = devise;
    }

    public void setRibBenef(String ribBenef) {
        this.ribBenef = ribBenef;
    }

    public void setNomBenef(String nomBenef) {
        this.nomBenef = nomBenef;
    }
}
