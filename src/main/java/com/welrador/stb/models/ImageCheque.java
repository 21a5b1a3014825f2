/*
 * Carries two strings, Recto and Verso, set and read through plain accessors with no checks; both
 * start as null.
 */
package com.welrador.stb.models;

public class ImageCheque {

    String Recto;
    String Verso;

    public String getRecto() {
        return Recto;
    }

    public void setRecto(String recto) {
        Recto = recto;
    }

    public String getVerso() {
        return Verso;
    }

    public void setVerso(String verso) {
        Verso = verso;
    }
}
