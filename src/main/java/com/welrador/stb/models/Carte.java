/*
 * Holds a record of six text values and two integer limits with plain accessors. No value is
 * derived or validated.
 */
package com.welrador.stb.models;

public class Carte {
    /**
     * The text fields default to null when unset.
     */
    private String NumCompte, TypeCarte, DateExpiration, description, EtatCarte, prefixe;
    /**
     * PlafondTpe and PlafondDab are primitive ints, so an unset limit reads as 0, not null. A zero
     * limit and a missing limit therefore cannot be told apart.
     */
    private int PlafondTpe, PlafondDab;


    public String getEtatCarte() {
        return EtatCarte;
    }

    public void setEtatCarte(String etatCarte) {
        EtatCarte = etatCarte;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrefixe() {
        return prefixe;
    }

    public void setPrefixe(String prefixe) {
        this.prefixe = prefixe;
    }

    public String getNumCompte() {
        return NumCompte;
    }

    public void setNumCompte(String numCompte) {
        NumCompte = numCompte;
    }

    public String getTypeCarte() {
        return TypeCarte;
    }

    public void setTypeCarte(String typeCarte) {
        TypeCarte = typeCarte;
    }

    public int getPlafondDab() {
        return PlafondDab;
    }

    public void setPlafondDab(int plafondDab) {
        PlafondDab = plafondDab;
    }

    public int getPlafondTpe() {
        return PlafondTpe;
    }

    public void setPlafondTpe(int plafondTpe) {
        PlafondTpe = plafondTpe;
    }

    public String getDateExpiration() {
        return DateExpiration;
    }

    public void setDateExpiration(String dateExpiration) {
        DateExpiration = dateExpiration;
    }
}
