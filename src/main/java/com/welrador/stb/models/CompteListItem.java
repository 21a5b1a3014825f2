/*
 * Mutable holder for one account's number, balance, type, RIB and currency as text, plus a flag
 * for whether transfers from the account are allowed.
 */
package com.welrador.stb.models;

/**
 * One entry of the app-wide account menu (Utils.accountMenuItems).
 */
public class CompteListItem {
    /**
     * Kept as raw strings; nothing here parses or formats the balance, so its display form is
     * exactly what the setter was given.
     */
    private String numCompte, solde, typeCompte, rib, devise;
    /**
     * A primitive, so it reads false until setAutorizeVirement(true) is called.
     */
    private boolean autorizeVirement;

    public String getNumCompte() {
        return numCompte;
    }

    public void setNumCompte(String numCompte) {
        this.numCompte = numCompte;
    }

    public String getSolde() {
        return solde;
    }

    public void setSolde(String solde) {
        this.solde = solde;
    }

    public String getTypeCompte() {
        return typeCompte;
    }

    public void setTypeCompte(String typeCompte) {
        this.typeCompte = typeCompte;
    }

    public void setRib(String rib) {
        this.rib = rib;
    }

    public String getDevise() {
        return devise;
    }

    public void setDevise(String devise) {
        this.devise = devise;
    }

    public boolean getAutorizeVirement() {
        return autorizeVirement;
    }

    public void setAutorizeVirement(boolean autorizeVirement) {
        this.autorizeVirement = autorizeVirement;
    }
}
