/*
 * Holds one record of thirteen text values, a double montant and a text displayMontant, each with
 * a getter and setter. The double is the value any arithmetic can use, while displayMontant is set
 * on its own and nothing in this class derives it from montant or keeps the two in step. toString
 * prints every field, including both forms of the amount, which helps when logging a whole record.
 */
package com.welrador.stb.models;

public class MouvementsCompte {

    private String NumCompte;
    private String PKCompte;
    private String Benificiaire;
    private String CodeOperation;
    private String DateOperation;
    private String RefPiece;
    private String Description;
    private String Sens;
    /**
     * A primitive double, so it defaults to 0.0 rather than null and a missing amount reads the
     * same as a real zero; binary floating point also holds most decimal fractions only
     * approximately, so 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double montant;
    private String Motif;
    private String Commission;
    private String Affranchissement;
    private String Tva;
    private String MouvementCheque;
    /**
     * Written only through setDisplayMontant; changing montant leaves it untouched, so code that
     * updates one must update the other.
     */
    private String displayMontant;
    /**
     * Leaves all strings null and montant at 0.0, ready to be filled through setters or by a
     * reflection-based mapper.
     */
    public MouvementsCompte(){

    }

    /**
     * Builds the text by concatenation; a null string appears as 'null' inside the quotes, and
     * montant prints in Java's double format, e.g. 12.5 or 0.0, independent of displayMontant.
     */
    @Override
    public String toString() {
        return "MouvementsCompte{" +
                "NumCompte='" + NumCompte + '\'' +
                ", PKCompte='" + PKCompte + '\'' +
                ", Benificiaire='" + Benificiaire + '\'' +
                ", CodeOperation='" + CodeOperation + '\'' +
                ", DateOperation='" + DateOperation + '\'' +
                ", RefPiece='" + RefPiece + '\'' +
                ", Description='" + Description + '\'' +
                ", Sens='" + Sens + '\'' +
                ", montant=" + montant +
                ", Motif='" + Motif + '\'' +
                ", Commission='" + Commission + '\'' +
                ", Affranchissement='" + Affranchissement + '\'' +
                ", Tva='" + Tva + '\'' +
                ", MouvementCheque='" + MouvementCheque + '\'' +
                ", displayMontant='" + displayMontant + '\'' +
                '}';
    }

    public String getDisplayMontant() {
        return displayMontant;
    }

    public void setDisplayMontant(String displayMontant) {
        this.displayMontant = displayMontant;
    }

    public String getMouvementCheque() {
        return MouvementCheque;
    }

    public void setMouvementCheque(String mouvementCheque) {
        MouvementCheque = mouvementCheque;
    }

    public String getNumCompte() {
        return NumCompte;
    }

    public void setNumCompte(String numCompte) {
        NumCompte = numCompte;
    }

    public String getPKCompte() {
        return PKCompte;
    }

    /**
     * The parameter pKCompte writes the field PKCompte; a field-based mapper matches the field's
     * own spelling, not the parameter's.
     */
    public void setPKCompte(String pKCompte) {
        PKCompte = pKCompte;
    }

    public String getBenificiaire() {
        return Benificiaire;
    }

    public void setBenificiaire(String benificiaire) {
        Benificiaire = benificiaire;
    }

    public String getCodeOperation() {
        return CodeOperation;
    }

    public void setCodeOperation(String codeOperation) {
        CodeOperation = codeOperation;
    }

    public String getDateOperation() {
        return DateOperation;
    }

    public void setDateOperation(String dateOperation) {
        DateOperation = dateOperation;
    }

    public String getRefPiece() {
        return RefPiece;
    }

    public void setRefPiece(String refPiece) {
        RefPiece = refPiece;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSens() {
        return Sens;
    }

    public void setSens(String sens) {
        Sens = sens;
    }

    public String getMotif() {
        return Motif;
    }

    public void setMotif(String motif) {
        Motif = motif;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getAffranchissement() {
        return Affranchissement;
    }

    public void setAffranchissement(String affranchissement) {
        Affranchissement = affranchissement;
    }

    public String getTva() {
        return Tva;
    }

    public void setTva(String tva) {
        Tva = tva;
    }

    public double getMontant() {
        return montant;
    }

    public void setMontant(double montant) {
        this.montant = montant;
    }

}
