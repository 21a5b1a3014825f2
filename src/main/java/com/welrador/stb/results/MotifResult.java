/*
 * Builds a list of Motif entries from element callbacks: an "item" start appends a new Motif and
 * makes it current, and "Motif" and "Id" values fill its two string fields. The list field is
 * public as well as exposed by getter and setter, so outside code can swap or change it directly.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Motif;

import java.util.ArrayList;

public class MotifResult implements GenericComplexType {

    private boolean success;
    public ArrayList<Motif> mListeMotif;
    private Motif currentMotif;

    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }
    public ArrayList<Motif> getmListeMotif() {
        return mListeMotif;
    }
    public void setmListeMotif(ArrayList<Motif> mListeMotif) {
        this.mListeMotif = mListeMotif;
    }
    public Motif getCurrentMotif() {
        return currentMotif;
    }
    public void setCurrentMotif(Motif currentMotif) {
        this.currentMotif = currentMotif;
    }

    public MotifResult() {
        mListeMotif = new ArrayList<Motif>();
    }

    @Override
    public void setValue(String element , String avalue) {
        // Exact, case-sensitive names; values before the first item are skipped.
        if(element.equals("Motif")) { if(currentMotif != null) { currentMotif.setMotif(avalue); } }
        if(element.equals("Id")) { if(currentMotif != null) {currentMotif.setId(avalue);} }
    }

    @Override
    public void startElement(String element) {
        if(element.equals("item")) {
            currentMotif = new Motif();
            mListeMotif.add(currentMotif); } }

}
