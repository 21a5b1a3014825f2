/*
 * Holds the list Gson reads from the "virements" key of a JSON reply; the getter and setter pass
 * the same list reference through unchanged, and the field stays null until one is supplied.
 */
package com.welrador.stb.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoriqueResponse {

    @SerializedName("virements")
    @Expose
    private List<VirementsResponse> virements = null;

    public List<VirementsResponse> getVirements() {
        return virements;
    }

    public void setVirements(List<VirementsResponse> virements) {
        this.virements = virements;
    }
}
