/*
 * Holds six text values for one balance record, with getters, setters and a toString that prints
 * every field. There is no validation or numeric handling.
 */
package com.welrador.stb.models;

public class Balance {
    /**
     * Solde, DatePosition and DateFin stay text. Comparing or adding them requires parsing by the
     * caller, and each starts as null.
     */
    private String Numcompte, RibCompte, PkCompte, DatePosition, DateFin, Solde;

    public String getNumcompte() {
        return Numcompte;
    }

    public void setNumcompte(String numcompte) {
        Numcompte = numcompte;
    }

    public String getRibCompte() {
        return RibCompte;
    }

    public void setRibCompte(String ribCompte) {
        RibCompte = ribCompte;
    }

    public String getPkCompte() {
        return PkCompte;
    }

    public void setPkCompte(String pkCompte) {
        PkCompte = pkCompte;
    }

    public String getDatePosition() {
        return DatePosition;
    }

    public void setDatePosition(String datePosition) {
        DatePosition = datePosition;
    }

    public String getDateFin() {
        return DateFin;
    }

    public void setDateFin(String dateFin) {
        DateFin = dateFin;
    }

    public String getSolde() {
        return Solde;
    }

    /**
     * Prints all six fields in quotes. A field that was never set appears as the literal 'null'
     * rather than being left out.
     */
    @Override
    public String toString() {
        return "Balance{" +
                "Numcompte='" + Numcompte + '\'' +
                ", RibCompte='" + RibCompte + '\'' +
                ", PkCompte='" + PkCompte + '\'' +
                ", DatePosition='" + DatePosition + '\'' +
                ", DateFin='" + DateFin + '\'' +
                ", Solde='" + Solde + '\'' +
                '}';
    }

    public void setSolde(String solde) {
        Solde = solde;
    }
}
