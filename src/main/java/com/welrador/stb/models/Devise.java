/*
 * Holds one record of text values with plain accessors and no conversion logic.
 */
package com.welrador.stb.models;

public class Devise {
    private String CodeDevise, CoutVente, CoutAchat, DateCours, Unite;
    /**
     * montantConversion is a separate text field with its own setter. It is not computed from
     * CoutVente, CoutAchat or Unite here, so it holds whatever was last set, or null.
     */
    private String montantConversion;

    public String getUnite() {
        return Unite;
    }

    public void setUnite(String unite) {
        Unite = unite;
    }

    public String getCodeDevise() {
        return CodeDevise;
    }

    public void setCodeDevise(String codeDevise) {
        CodeDevise = codeDevise;
    }

    public String getCoutVente() {
        return CoutVente;
    }

    public void setCoutVente(String coutVente) {
        CoutVente = coutVente;
    }

    public String getCoutAchat() {
        return CoutAchat;
    }

    public void setCoutAchat(String coutAchat) {
        CoutAchat = coutAchat;
    }

    public String getDateCours() {
        return DateCours;
    }

    public void setDateCours(String dateCours) {
        DateCours = dateCours;
    }

    public String getMontantConversion() {
        return montantConversion;
    }

    public void setMontantConversion(String montantConversion) {
        this.montantConversion = montantConversion;
    }
}
