/*
 * Plain holder for one confirmation record. GenerateOTPCompteCarteResult fills its id, message,
 * numCompte and idUnique from matching element values.
 */
package com.welrador.stb.results;

public class ConfirmCompteCarteResult {

    /**
     * The fields have package visibility, so other classes in this package can read and write them
     * without the accessors.
     */
    String id;
    String message;
    String numCompte;
    String idUnique;
    public String getIdUnique() {
        return idUnique;
    }

    public void setIdUnique(String idUnique) {
        this.idUnique = idUnique;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNumCompte() {
        return numCompte;
    }

    public void setNumCompte(String numCompte) {
        this.numCompte = numCompte;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
