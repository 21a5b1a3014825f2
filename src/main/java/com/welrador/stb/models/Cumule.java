/*
 * Holds two text values with plain accessors. Both are null until set and are never parsed here,
 * so any arithmetic on them is left to the caller.
 */
package com.welrador.stb.models;

public class Cumule {
    private String CumulVersementCheque, CumulBlocage;

    public String getCumulVersementCheque() {
        return CumulVersementCheque;
    }

    public void setCumulVersementCheque(String cumulVersementCheque) {
        CumulVersementCheque = cumulVersementCheque;
    }

    public String getCumulBlocage() {
        return CumulBlocage;
    }

    public void setCumulBlocage(String cumulBlocage) {
        CumulBlocage = cumulBlocage;
    }
}
