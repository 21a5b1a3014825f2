/*
 * Holds one record of ten text values with one plain getter and setter per field and no other
 * logic. Nothing is parsed or checked here, so any conversion of these values is left to the
 * caller.
 */
package com.welrador.stb.models;

public class AVA {
    /**
     * All ten fields start as null and the getters return them unchanged. A caller that treats
     * CumulDroit, CumulTransfert or Solde as numbers, or DateCreation as a date, must check for
     * null and parse the text itself.
     */
    private String NumDossier, Nom, Tid, Nid, CumulDroit, CumulTransfert, Solde, TypeAva, DateCreation, NumCompte;

    public String getNumDossier() {
        return NumDossier;
    }

    public void setNumDossier(String numDossier) {
        NumDossier = numDossier;
    }

    public String getNom() {
        return Nom;
    }

    public void setNom(String nom) {
        Nom = nom;
    }

    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    public String getNid() {
        return Nid;
    }

    public void setNid(String nid) {
        Nid = nid;
    }

    public String getCumulDroit() {
        return CumulDroit;
    }

    public void setCumulDroit(String cumulDroit) {
        CumulDroit = cumulDroit;
    }

    public String getCumulTransfert() {
        return CumulTransfert;
    }

    public void setCumulTransfert(String cumulTransfert) {
        CumulTransfert = cumulTransfert;
    }

    public String getSolde() {
        return Solde;
    }

    public void setSolde(String solde) {
        Solde = solde;
    }

    public String getTypeAva() {
        return TypeAva;
    }

    public void setTypeAva(String typeAva) {
        TypeAva = typeAva;
    }

    public String getDateCreation() {
        return DateCreation;
    }

    public void setDateCreation(String dateCreation) {
        DateCreation = dateCreation;
    }

    public String getNumCompte() {
        return NumCompte;
    }

    public void setNumCompte(String numCompte) {
        NumCompte = numCompte;
    }
}
