/*
 * Holds one account record: a linked User, twenty text fields and one flag, with getters, setters
 * and a toString. Only getPrenomUser and getNomUser alter what they return; every other getter
 * passes its field through unchanged. Nothing here checks consistency between fields, so the
 * caller that fills the object decides which values belong together.
 */
package com.welrador.stb.models;

public class Compte {
    /**
     * References the User object directly, so changes made to that User through another reference
     * show through getmUser. The getter name keeps the field's m prefix.
     */
    private User mUser;
    private String idCompte;
    private String daveId;
    private String numCompte;
    private String rib;
    private String nature;
    private String prenomUser;
    private String nomUser;
    private String adresse;
    private String cp;
    private String pays;
    private String categorie;
    private String cin;
    private String numCin;
    private String codeRisque;
    private String tel;
    private String codeDevice;
    private String codeNature;
    private String libelleNature;
    private String dateOuverture;
    private String dateMAJ;
    /**
     * The balance is kept as text, and the getter hands it back unparsed, possibly null.
     */
    private String solde;
    /**
     * A primitive boolean, so it is false until setAutorizeVirement(true) is called. An object
     * filled without this value reads as not authorised.
     */
    private boolean autorizeVirement;

    public String getSolde() {
        return solde;
    }

    public void setSolde(String solde) {
        this.solde = solde;
    }

    public User getmUser() {
        return mUser;
    }

    public void setmUser(User mUser) {
        this.mUser = mUser;
    }

    public String getIdCompte() {
        return idCompte;
    }

    public void setIdCompte(String idCompte) {
        this.idCompte = idCompte;
    }

    public String getDaveId() {
        return daveId;
    }

    public void setDaveId(String daveId) {
        this.daveId = daveId;
    }

    public String getNumCompte() {
        return numCompte;
    }

    public void setNumCompte(String numCompte) {
        this.numCompte = numCompte;
    }

    public String getRib() {
        return rib;
    }

    public void setRib(String rib) {
        this.rib = rib;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    /**
     * Turns a null first name into an empty string so callers can concatenate or measure it
     * without a null check. The stored field itself stays null.
     */
    public String getPrenomUser() {
        return prenomUser == null ? "" : prenomUser;
    }

    public void setPrenomUser(String prenomUser) {
        this.prenomUser = prenomUser;
    }

    /**
     * Same null-to-empty rule as getPrenomUser. For example, with prenomUser "Ali" and nomUser
     * never set, prenom plus " " plus nom gives "Ali " instead of "Ali null".
     */
    public String getNomUser() {
        return nomUser == null ? "" : nomUser;
    }

    public void setNomUser(String nomUser) {
        this.nomUser = nomUser;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public String getCin() {
        return cin;
    }

    public void setCin(String cin) {
        this.cin = cin;
    }

    public String getNumCin() {
        return numCin;
    }

    public void setNumCin(String numCin) {
        this.numCin = numCin;
    }

    public String getCodeRisque() {
        return codeRisque;
    }

    public void setCodeRisque(String codeRisque) {
        this.codeRisque = codeRisque;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCodeDevice() {
        return codeDevice;
    }

    public void setCodeDevice(String codeDevice) {
        this.codeDevice = codeDevice;
    }

    public String getCodeNature() {
        return codeNature;
    }

    public void setCodeNature(String codeNature) {
        this.codeNature = codeNature;
    }

    public String getLibelleNature() {
        return libelleNature;
    }

    public void setLibelleNature(String libelleNature) {
        this.libelleNature = libelleNature;
    }

    public String getDateOuverture() {
        return dateOuverture;
    }

    public void setDateOuverture(String dateOuverture) {
        this.dateOuverture = dateOuverture;
    }

    public String getDateMAJ() {
        return dateMAJ;
    }

    public void setDateMAJ(String dateMAJ) {
        this.dateMAJ = dateMAJ;
    }

    public boolean isAutorizeVirement() {
        return autorizeVirement;
    }

    public void setAutorizeVirement(boolean autorizeVirement) {
        this.autorizeVirement = autorizeVirement;
    }

    /**
     * Builds its text from the raw fields, not the getters. An unset prenomUser or nomUser prints
     * as 'null' here even though its getter returns "". mUser is concatenated through its own
     * toString, or printed as null. solde and autorizeVirement are not included in the output.
     */
    @Override
    public String toString() {
        return "Compte{" +
                "mUser=" + mUser +
                ", idCompte='" + idCompte + '\'' +
                ", daveId='" + daveId + '\'' +
                ", numCompte='" + numCompte + '\'' +
                ", rib='" + rib + '\'' +
                ", nature='" + nature + '\'' +
                ", prenomUser='" + prenomUser + '\'' +
                ", nomUser='" + nomUser + '\'' +
                ", adresse='" + adresse + '\'' +
                ", cp='" + cp + '\'' +
                ", pays='" + pays + '\'' +
                ", categorie='" + categorie + '\'' +
                ", cin='" + cin + '\'' +
                ", numCin='" + numCin + '\'' +
                ", codeRisque='" + codeRisque + '\'' +
                ", tel='" + tel + '\'' +
                ", codeDevice='" + codeDevice + '\'' +
                ", codeNature='" + codeNature + '\'' +
                ", libelleNature='" + libelleNature + '\'' +
                ", dateOuverture='" + dateOuverture + '\'' +
                ", dateMAJ='" + dateMAJ + '\'' +
                '}';
    }
}
