/*
 * Holds one account-to-card transfer of the history as thirteen text fields set one by one; the
 * beneficiary name, card, description, creation date and amount are the five that can be read
 * back.
 */
package com.welrador.stb.results;

/**
 * An account-to-card transfer of the history; creation is compared as text to sort the list.
 */
public class VirementCC {

    private String id;
    private String numCompte;
    private String ribBenef;
    private String nomBenef;
    private String carteBenef;
    private String codeOp;
    private String description;
    /**
     * Compared as text, so the order is chronological only when the format puts the year first at
     * fixed width: "2026-01-05" sorts before "2026-01-12", but "05/01/2026" would sort before
     * "12/01/2025".
     */
    private String creation;
    private String dateConfirm;
    /**
     * An unparsed amount; callers format or parse it themselves.
     */
    private String montant;
    private String idAdh;
    /**
     * status and rejectMsg are set with the rest of the record but have no getter here.
     */
    private String status;
    private String rejectMsg;

    public void setId(String id) {
        this.id = id;
    }

    public void setNumCompte(String numCompte) {
        this.numCompte = numCompte;
    }

    public void setRibBenef(String ribBenef) {
        this.ribBenef = ribBenef;
    }

    public String getNomBenef() {
        return nomBenef;
    }

    public void setNomBenef(String nomBenef) {
        this.nomBenef = nomBenef;
    }

    public String getCarteBenef() {
        return carteBenef;
    }

    public void setCarteBenef(String carteBenef) {
        this.carteBenef = carteBenef;
    }

    public void setCodeOp(String codeOp) {
        this.codeOp = codeOp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreation() {
        return creation;
    }

    public void setCreation(String creation) {
        this.creation = creation;
    }

    public void setDateConfirm(String dateConfirm) {
        this.dateConfirm = dateConfirm;
    }

    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public void setIdAdh(String idAdh) {
        this.idAdh = idAdh;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRejectMsg(String rejectMsg) {
        this.rejectMsg = rejectMsg;
    }
}
