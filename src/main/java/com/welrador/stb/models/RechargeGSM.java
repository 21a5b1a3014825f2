/*
 * Holds one row of the mobile top-up history as eleven text fields filled through setters; only
 * the phone number, amount, creation date and top-up status have getters, so those four are all a
 * reader can take from it.
 */
package com.welrador.stb.models;

/**
 * One mobile top-up of the history; statut_recharge "1" means success.
 */
public class RechargeGSM {

    private String id;
    private String num_compte;
    private String rib_compte;
    private String guid;
    private String id_adherent;
    private String operateur;
    private String mobile;
    /**
     * Amount and creation date stay unparsed text; formatting or date handling is up to the
     * reader.
     */
    private String montant;
    private String date_creation;
    /**
     * The transfer status and the top-up status are kept apart; statut_virement can be set but not
     * read back here, while statut_recharge is the one exposed.
     */
    private String statut_virement;
    private String statut_recharge;

    public void setId(String id) {
        this.id = id;
    }

    public void setNum_compte(String num_compte) {
        this.num_compte = num_compte;
    }

    public void setRib_compte(String rib_compte) {
        this.rib_compte = rib_compte;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setId_adherent(String id_adherent) {
        this.id_adherent = id_adherent;
    }

    public void setOperateur(String operateur) {
        this.operateur = operateur;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public String getDate_creation() {
        return date_creation;
    }

    public void setDate_creation(String date_creation) {
        this.date_creation = date_creation;
    }

    public void setStatut_virement(String statut_virement) {
        this.statut_virement = statut_virement;
    }

    public String getStatut_recharge() {
        return statut_recharge;
    }

    public void setStatut_recharge(String statut_recharge) {
        this.statut_recharge = statut_recharge;
    }
}
