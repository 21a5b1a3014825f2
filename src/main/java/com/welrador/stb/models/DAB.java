/*
 * Maps one row of the OrmLite table "dabs" to an object with plain accessors. It uses the same
 * column layout as Agence for location, naming, distance and a database-generated key, without
 * that class's contact fields.
 */
package com.welrador.stb.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dabs")
public class DAB {
    @DatabaseField
    String Adresse;
    @DatabaseField
    String Categorie;
    @DatabaseField
    private String Id;
    @DatabaseField
    String Indice;
    @DatabaseField
    Double Latitude;
    @DatabaseField
    Double Longitude;
    @DatabaseField
    String Nom;
    /**
     * distance is a persisted column set only through setDistance. A stored value stays as it was
     * saved until it is overwritten, and it defaults to 0.0 on a fresh object.
     */
    @DatabaseField
    float distance;

    /**
     * Generated by the database on insert unless the object already holds a non-zero value, which
     * allowGeneratedIdInsert then inserts as given. The text Id field has no key role.
     */
    @DatabaseField (generatedId = true, allowGeneratedIdInsert = true)
    int id_databalse;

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

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
