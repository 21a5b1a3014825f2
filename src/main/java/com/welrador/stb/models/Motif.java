/*
 * Holds one transfer motif's id and label; only the label can be read back.
 */
package com.welrador.stb.models;

/**
 * A transfer motif (Id, Motif).
 */
public class Motif {

    private String id;
    private String motif;

    public void setId(String id) {
        this.id = id;
    }

    public String getMotif() {
        return motif;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }
}
