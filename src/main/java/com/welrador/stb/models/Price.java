/*
 * Pairs an Id with a Montant, both kept as strings; the fields are package-private, so
 * same-package code can bypass the getters and setters.
 */
package com.welrador.stb.models;

public class Price {

    String Id;
    String Montant;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMontant() {
        return Montant;
    }

    public void setMontant(String montant) {
        Montant = montant;
    }
}
