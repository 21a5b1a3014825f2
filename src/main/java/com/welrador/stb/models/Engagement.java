/*
 * Holds six text values for one record with plain accessors.
 */
package com.welrador.stb.models;

public class Engagement {

    /**
     * MontantAccorde, MontantDebloque, EncoursPrincipal and TauxInteret are independent strings.
     * Nothing here relates them, so no check ensures that one amount does not exceed another, and
     * each stays null until set.
     */
    private String MontantAccorde, MontantDebloque, LastEcheance, TauxInteret, EncoursPrincipal, Libelle;

    public String getMontantAccorde() {
        return MontantAccorde;
    }

    public void setMontantAccorde(String montantAccorde) {
        MontantAccorde = montantAccorde;
    }

    public String getMontantDebloque() {
        return MontantDebloque;
    }

    public void setMontantDebloque(String montantDebloque) {
        MontantDebloque = montantDebloque;
    }

    public String getLastEcheance() {
        return LastEcheance;
    }

    public void setLastEcheance(String lastEcheance) {
        LastEcheance = lastEcheance;
    }

    public String getTauxInteret() {
        return TauxInteret;
    }

    public void setTauxInteret(String tauxInteret) {
        TauxInteret = tauxInteret;
    }

    public String getEncoursPrincipal() {
        return EncoursPrincipal;
    }

    public void setEncoursPrincipal(String encoursPrincipal) {
        EncoursPrincipal = encoursPrincipal;
    }

    public String getLibelle() {
        return Libelle;
    }

    public void setLibelle(String libelle) {
        Libelle = libelle;
    }
}
