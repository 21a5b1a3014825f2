/*
 * Each "item" start creates a NombreCheque, appends it to the list and makes it the target of
 * later setValue calls, which copy "Id" and "Nombre" text into it. Nombre is stored as a string,
 * so no count is parsed or checked here.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.NombreCheque;

import java.util.ArrayList;

/**
 * Collects NombreCheque entries, one per "item".
 */
public class NombreChequeResults implements GenericComplexType {
    private boolean success;
    private ArrayList<NombreCheque> mListeNombre;

    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Null before the first "item", so values arriving earlier are dropped by the checks in
     * setValue.
     */
    private NombreCheque currentNombre;

    public ArrayList<NombreCheque> getmListeNombre() {
        return mListeNombre;
    }
    public void setmListeNombre(ArrayList<NombreCheque> mListeNombre) {
        this.mListeNombre = mListeNombre;
    }


    public NombreCheque getCurrentNombre() {
        return currentNombre;
    }

    public void setCurrentNombre(NombreCheque currentNombre) {
        this.currentNombre = currentNombre;
    }

    public NombreChequeResults() {
        mListeNombre = new ArrayList<NombreCheque>();
    }

    @Override
    public void setValue(String element , String avalue) {
        if(element.equals("Id")) { if(currentNombre != null) { currentNombre.setId(avalue); } }
        if(element.equals("Nombre")) { if(currentNombre != null) {currentNombre.setNombre(avalue);} }

    }

    @Override
    public void startElement(String element) {
        // Any other element name leaves the current entry in place, so its fields keep receiving
        // values.
        if(element.equals("item")) {
            currentNombre = new NombreCheque();
            mListeNombre.add(currentNombre); } }
}
