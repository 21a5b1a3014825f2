/*
 * Carries eight strings for one request and offers two ways to turn them into JSON: Gson
 * reflection, which reads the @SerializedName keys, and jsonRequest, which builds a JsonObject by
 * hand with the same keys. Both paths have to agree, so a key renamed in one place must be renamed
 * in the other. Values can be set all at once through the full constructor or one by one on an
 * empty instance.
 */
package com.welrador.stb.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class RequestVirementExpress {

    @SerializedName("ribPayeur")
    String ribPayeur;
    @SerializedName("ribBeneficiaire")
    String ribBeneficiaire;
    /**
     * The field is nomBeneficiaire but the JSON key is benefName, both in this annotation and in
     * jsonRequest.
     */
    @SerializedName("benefName")
    String nomBeneficiaire;
    @SerializedName("montant")
    String montant;
    @SerializedName("signe")
    String signe;
    @SerializedName("typeOpeCode")
    String typeOpeCode;
    @SerializedName("description")
    String description;
    /**
     * idTransaction has no getter or setter; it is set only by the full constructor and read only
     * by jsonRequest or Gson.
     */
    @SerializedName("idTransaction")
    String idTransaction;

    public RequestVirementExpress(String ribPayeur, String ribBeneficiaire, String nomBeneficiaire, String montant, String signe, String typeOpeCode, String description, String idTransaction) {
        this.ribPayeur = ribPayeur;
        this.ribBeneficiaire = ribBeneficiaire;
        this.nomBeneficiaire = nomBeneficiaire;
        this.montant = montant;
        this.signe = signe;
        this.typeOpeCode = typeOpeCode;
        this.description = description;
        this.idTransaction = idTransaction;
    }


    /**
     * Builds a new JsonObject on each call from the current field values; addProperty with a null
     * String stores JSON null, so an unset field appears as null instead of being left out.
     */
    public JsonObject jsonRequest(){
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("ribPayeur",ribPayeur);
        jsonObject.addProperty("ribBeneficiaire",ribBeneficiaire);
        jsonObject.addProperty("benefName",nomBeneficiaire);
        jsonObject.addProperty("montant",montant);
        jsonObject.addProperty("signe",signe);
        jsonObject.addProperty("typeOpeCode",typeOpeCode);
        jsonObject.addProperty("description",description);
        jsonObject.addProperty("idTransaction",idTransaction);
        return jsonObject;
    }

    public RequestVirementExpress(){

    }

    public String getRibPayeur() {
        return ribPayeur;
    }

    public void setRibPayeur(String ribPayeur) {
        this.ribPayeur = ribPayeur;
    }

    public String getRibBeneficiaire() {
        return ribBeneficiaire;
    }

    public void setRibBeneficiaire(String ribBeneficiaire) {
        this.ribBeneficiaire = ribBeneficiaire;
    }

    public String getNomBeneficiaire() {
        return nomBeneficiaire;
    }

    public void setNomBeneficiaire(String nomBeneficiaire) {
        this.nomBeneficiaire = nomBeneficiaire;
    }

    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public String getSigne() {
        return signe;
    }

    public void setSigne(String signe) {
        this.signe = signe;
    }

    public String getTypeOpeCode() {
        return typeOpeCode;
    }

    public void setTypeOpeCode(String typeOpeCode) {
        this.typeOpeCode = typeOpeCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
