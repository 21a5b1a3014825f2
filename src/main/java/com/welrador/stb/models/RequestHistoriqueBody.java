/*
 * Packs four strings under the JSON keys RIB, Code_Operation, Date_Debut and Date_Fin via
 * @SerializedName, so the Java field names can change without changing the JSON.
 */
package com.welrador.stb.models;

import com.google.gson.annotations.SerializedName;

public class RequestHistoriqueBody {

    @SerializedName("RIB")
    String rib;
    @SerializedName("Code_Operation")
    String codeOperation;
    /**
     * Both dates travel as whatever text the caller passes; this class neither parses them nor
     * checks that dateDebut comes before dateFin.
     */
    @SerializedName("Date_Debut")
    String dateDebut;
    @SerializedName("Date_Fin")
    String dateFin;

    /**
     * All four values are supplied at once here; there is no empty constructor.
     */
    public RequestHistoriqueBody(String rib, String codeOperation, String dateDebut, String dateFin) {
        this.rib = rib;
        this.codeOperation = codeOperation;
        this.dateDebut = dateDebut;
        this.dateFin = dateFin;
    }

    public String getRib() {
        return rib;
    }

    public void setRib(String rib) {
        this.rib = rib;
    }

    public String getCodeOperation() {
        return codeOperation;
    }

    public void setCodeOperation(String codeOperation) {
        this.codeOperation = codeOperation;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(String dateDebut) {
        this.dateDebut = dateDebut;
    }

    public String getDateFin() {
        return dateFin;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }
}
