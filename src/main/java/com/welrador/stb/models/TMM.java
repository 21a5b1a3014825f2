/*
 * Holds one month's TMM rate as year, month and rate strings, each with a getter and setter.
 */
package com.welrador.stb.models;

/**
 * One monthly TMM rate; Taux is a dot-decimal string.
 */
public class TMM {

    private String annee;
    private String mois;
    /**
     * Double.parseDouble reads a dot-decimal string such as "7.99" regardless of the phone's
     * locale.
     */
    private String taux;

    public String getAnnee() {
        return annee;
    }

    public void setAnnee(String annee) {
        this.annee = annee;
    }

    public String getMois() {
        return mois;
    }

    public void setMois(String mois) {
        this.mois = mois;
    }

    public String getTaux() {
        return taux;
    }

    public void setTaux(String taux) {
        this.taux = taux;
    }
}
