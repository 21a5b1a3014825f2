/*
 * Holds eleven text values for one request record with one getter and setter each. Nothing is
 * parsed, validated or computed, so counts, dates and colours come back exactly as they were set.
 */
package com.welrador.stb.models;

public class HistoriqueDemandeCheque {

    /**
     * NbCheques and NbCarnets are kept as text rather than numbers, so the caller must parse them
     * and handle null or non-numeric input. DateDemande and DateModification are likewise unparsed
     * strings with no enforced order between them.
     */
    private String Id, IdAdherent, NumCompte, TypeCarnet, NbCheques, NbCarnets, EtatDemande, CouleurTexte, CouleurFond,
        DateDemande, DateModification;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIdAdherent() {
        return IdAdherent;
    }

    public void setIdAdherent(String idAdherent) {
        IdAdherent = idAdherent;
    }

    public String getNumCompte() {
        return NumCompte;
    }

    public void setNumCompte(String numCompte) {
        NumCompte = numCompte;
    }

    public String getTypeCarnet() {
        return TypeCarnet;
    }

    public void setTypeCarnet(String typeCarnet) {
        TypeCarnet = typeCarnet;
    }

    public String getNbCheques() {
        return NbCheques;
    }

    public void setNbCheques(String nbCheques) {
        NbCheques = nbCheques;
    }

    public String getNbCarnets() {
        return NbCarnets;
    }

    public void setNbCarnets(String nbCarnets) {
        NbCarnets = nbCarnets;
    }

    public String getEtatDemande() {
        return EtatDemande;
    }

    public void setEtatDemande(String etatDemande) {
        EtatDemande = etatDemande;
    }

    /**
     * CouleurTexte and CouleurFond are stored as raw strings with no format check. Code that turns
     * them into colour values must handle null or malformed input itself.
     */
    public String getCouleurTexte() {
        return CouleurTexte;
    }

    public void setCouleurTexte(String couleurTexte) {
        CouleurTexte = couleurTexte;
    }

    public String getCouleurFond() {
        return CouleurFond;
    }

    public void setCouleurFond(String couleurFond) {
        CouleurFond = couleurFond;
    }

    public String getDateDemande() {
        return DateDemande;
    }

    public void setDateDemande(String dateDemande) {
        DateDemande = dateDemande;
    }

    public String getDateModification() {
        return DateModification;
    }

    public void setDateModification(String dateModification) {
        DateModification = dateModification;
    }
}
