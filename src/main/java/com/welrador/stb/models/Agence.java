/*
 * Maps one row of the OrmLite table "agences" to an object with paired getters and setters and no
 * other behaviour. Every annotated field is a persisted column, including the derived-looking
 * distance, so whatever is set on an instance is written as is when it is saved.
 */
package com.welrador.stb.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * OrmLite reads and writes rows through the implicit no-argument constructor. Adding a constructor
 * with parameters therefore also needs an explicit no-argument one.
 */
@DatabaseTable(tableName = "agences")
public class Agence {
    @DatabaseField
    String Adresse;
    @DatabaseField
    String Categorie;
    @DatabaseField
    String Charge1, Charge2, Charge3, Charge4, Charge5, Charge6;
    @DatabaseField
    String Fax;
    /**
     * Latitude and Longitude are boxed Doubles, so a row with no coordinates loads as null rather
     * than 0.0. Unboxing them without a check throws a NullPointerException.
     */
    @DatabaseField
    Double Latitude;
    @DatabaseField
    Double Longitude;
    @DatabaseField
    String Nom;
    @DatabaseField
    String Responsable;
    @DatabaseField
    String Second1, Second2, Second3;
    @DatabaseField
    String Tel;
    /**
     * Id is an ordinary text column with no id role in OrmLite. Duplicate Id values are allowed,
     * and rows are keyed only by id_databalse.
     */
    @DatabaseField
    private String Id;
    @DatabaseField
    String Indice;


    /**
     * distance is stored like any other column and is only ever set through setDistance. A value
     * saved for one position is read back unchanged later unless it is set again.
     */
    @DatabaseField
    float distance;

    /**
     * The database assigns this key on insert. Because allowGeneratedIdInsert is true, an instance
     * whose id_databalse is already non-zero is inserted with that value instead of a generated
     * one.
     */
    @DatabaseField (generatedId = true, allowGeneratedIdInsert = true)
    int id_databalse;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getIndice() {
        return Indice;
    }

    public void setIndice(String indice) {
        Indice = indice;
    }

    public String getCategorie() {
        return Categorie;
    }

    public void setCategorie(String categorie) {
        Categorie = categorie;
    }

    public String getNom() {
        return Nom;
    }

    public void setNom(String nom) {
        Nom = nom;
    }

    public String getAdresse() {
        return Adresse;
    }

    public void setAdresse(String adresse) {
        Adresse = adresse;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getResponsable() {
        return Responsable;
    }

    public void setResponsable(String responsable) {
        Responsable = responsable;
    }

    public String getSecond1() {
        return Second1;
    }

    public void setSecond1(String second1) {
        Second1 = second1;
    }

    public String getSecond2() {
        return Second2;
    }

    public void setSecond2(String second2) {
        Second2 = second2;
    }

    public String getSecond3() {
        return Second3;
    }

    public void setSecond3(String second3) {
        Second3 = second3;
    }

    public String getCharge1() {
        return Charge1;
    }

    public void setCharge1(String charge1) {
        Charge1 = charge1;
    }

    public String getCharge2() {
        return Charge2;
    }

    public void setCharge2(String charge2) {
        Charge2 = charge2;
    }

    public String getCharge3() {
        return Charge3;
    }

    public void setCharge3(String charge3) {
        Charge3 = charge3;
    }

    public String getCharge4() {
        return Charge4;
    }

    public void setCharge4(String charge4) {
        Charge4 = charge4;
    }

    public String getCharge5() {
        return Charge5;
    }

    public void setCharge5(String charge5) {
        Charge5 = charge5;
    }

    public String getCharge6() {
        return Charge6;
    }

    public void setCharge6(String charge6) {
        Charge6 = charge6;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

}
