/*
 * Holds ten text values for one record, each behind a plain getter and setter. The fields are
 * package-private, so other classes in this package can read or write them directly without the
 * accessors. Nothing is parsed: amounts, dates and status stay as the text they were given.
 */
package com.welrador.stb.models;

public class TransactionResponse {

    String IdTransaction;
    String NumeroCompte;
    /**
     * Montant is text here while MouvementsCompte keeps its amount as a double, so moving values
     * between them needs a parse or a format step.
     */
    String Montant;
    String CodeOperation;
    String ReferenceDave;
    String DateOperation;
    /**
     * StatutOperation is free text; no set of allowed values is enforced here.
     */
    String StatutOperation ;
    String RibBenef ;
    String NomBenef ;
    String Motif ;

    public String getIdTransaction() {
        return IdTransaction;
    }

    public void setIdTransaction(String idTransaction) {
        IdTransaction = idTransaction;
    }

    public String getNumeroCompte() {
        return NumeroCompte;
    }

    public void setNumeroCompte(String numeroCompte) {
        NumeroCompte = numeroCompte;
    }

    public String getMontant() {
        return Montant;
    }

    public void setMontant(String montant) {
        Montant = montant;
    }

    public String getCodeOperation() {
        return CodeOperation;
    }

    public void setCodeOperation(String codeOperation) {
        CodeOperation = codeOperation;
    }

    public String getReferenceDave() {
        return ReferenceDave;
    }

    public void setReferenceDave(String referenceDave) {
        ReferenceDave = referenceDave;
    }

    public String getDateOperation() {
        return DateOperation;
    }

    public void setDateOperation(String dateOperation) {
        DateOperation = dateOperation;
    }

    public String getStatutOperation() {
        return StatutOperation;
    }

    public void setStatutOperation(String statutOperation) {
        StatutOperation = statutOperation;
    }

    public String getRibBenef() {
        return RibBenef;
    }

    public void setRibBenef(String ribBenef) {
        RibBenef = ribBenef;
    }

    public String getNomBenef() {
        return NomBenef;
    }

    public void setNomBenef(String nomBenef) {
        NomBenef = nomBenef;
    }

    public String getMotif() {
        return Motif;
    }

    public void setMotif(String motif) {
        Motif = motif;
    }
}
