/*
 * Plain holder of a beneficiary's name, RIB, member id and status, all kept as text and set either
 * through the two-field constructor or field by field.
 */
package com.welrador.stb.models;

/**
 * A saved transfer beneficiary (nom_benef, rib_benef, id_adherent, status).
 */
public class Beneficiary {

    private String nom;
    private String rib;
    private String idAdherant;
    private String status;

    public Beneficiary() {
    }

    /**
     * Leaves idAdherant and status null until their setters run.
     */
    public Beneficiary(String nom, String rib) {
        this.nom = nom;
        this.rib = rib;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getRib() {
        return rib;
    }

    public void setRib(String rib) {
        this.rib = rib;
    }

    public void setIdAdherant(String idAdherant) {
        this.idAdherant = idAdherant;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
