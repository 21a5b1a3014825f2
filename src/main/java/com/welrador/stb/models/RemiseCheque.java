/*
 * Holds one cheque deposit as seven text fields: deposit date, availability date, amount, number,
 * status, payer RIB and a manual flag; the first five have getters, the payer RIB and the manual
 * flag only setters.
 */
package com.welrador.stb.models;

/**
 * A cheque deposit (remise); Montant has no thousands separator.
 */
public class RemiseCheque {

    private String date;
    /**
     * Kept separate from date, so the day of deposit and the day the funds become available can
     * differ.
     */
    private String dateDispo;
    private String montant;
    private String numero;
    /**
     * Status stays raw text; any mapping to a label is done by the reader.
     */
    private String statut;
    private String ribPayeur;
    private String manuel;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateDispo() {
        return dateDispo;
    }

    public void setDateDispo(String dateDispo) {
        this.dateDispo = dateDispo;
    }

    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public void setRibPayeur(String ribPayeur) {
        this.ribPayeur = ribPayeur;
    }

    public void setManuel(String manuel) {
        this.manuel = manuel;
    }
}
