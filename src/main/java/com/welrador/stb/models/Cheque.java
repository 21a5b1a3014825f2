/*
 * Holds seven text values for one record with plain accessors and no logic.
 */
package com.welrador.stb.models;

public class Cheque {
    /**
     * The fields are package-private, not private, so other classes in this package can read and
     * write them directly without the setters. Every value, Montant and both dates included, is
     * text and null until set.
     */
    String Date, Numero, Montant, RibPayeur, Statut, DateDispo, Manuel;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getRibPayeur() {
        return RibPayeur;
    }

    public void setRibPayeur(String ribPayeur) {
        RibPayeur = ribPayeur;
    }

    public String getMontant() {
        return Montant;
    }

    public void setMontant(String montant) {
        Montant = montant;
    }

    public String getNumero() {
        return Numero;
    }

    public void setNumero(String numero) {
        Numero = numero;
    }

    public String getStatut() {
        return Statut;
    }

    public void setStatut(String statut) {
        Statut = statut;
    }

    public String getDateDispo() {
        return DateDispo;
    }

    public void setDateDispo(String dateDispo) {
        DateDispo = dateDispo;
    }

    public String getManuel() {
        return Manuel;
    }

    public void setManuel(String manuel) {
        Manuel = manuel;
    }
}
