/*
 * Holds nine text values for one record, with one getter and setter each and no logic, so nothing
 * links the stored amounts to one another.
 */
package com.welrador.stb.models;

public class Borderaux {
    /**
     * Montant, Interet, Commission, TVA, Net and Totaux are separate strings that are never
     * checked against each other. Net is not derived from the other amounts here, and each value
     * is exactly what the setter received, possibly null.
     */
    private String Date, Type, Bordereau, Totaux, Montant, Interet, Commission, TVA, Net;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getBordereau() {
        return Bordereau;
    }

    public void setBordereau(String bordereau) {
        Bordereau = bordereau;
    }

    public String getTotaux() {
        return Totaux;
    }

    public void setTotaux(String totaux) {
        Totaux = totaux;
    }

    public String getMontant() {
        return Montant;
    }

    public void setMontant(String montant) {
        Montant = montant;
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

    public String getTVA() {
        return TVA;
    }

    public void setTVA(String TVA) {
        this.TVA = TVA;
    }

    public String getNet() {
        return Net;
    }

    public void setNet(String net) {
        Net = net;
    }
}
