/*
 * Collects DemandeCarte entries from element callbacks: each "return" start appends a new entry,
 * and each "return" value sets a message. The message and success fields of this class are never
 * written by the callbacks; only callers set them.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.DemandeCarte;

import java.util.ArrayList;

public class ConfirmChangePasswordResults implements GenericComplexType {

    private String message;
    private boolean success;
    private ArrayList<DemandeCarte> mListeDemande;
    private DemandeCarte currentDemande;

    public ConfirmChangePasswordResults() {
        mListeDemande = new ArrayList<DemandeCarte>();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<DemandeCarte> getmListeDemande() {
        return mListeDemande;
    }

    public void setmListeDemande(ArrayList<DemandeCarte> mListeDemande) {
        this.mListeDemande = mListeDemande;
    }

    public DemandeCarte getCurrentDemande() {
        return currentDemande;
    }

    public void setCurrentDemande(DemandeCarte currentDemande) {
        this.currentDemande = currentDemande;
    }

    @Override
    public void setValue(String atr, String val) {

        // The value is written to the first entry of the list, not to currentDemande. The null
        // check only confirms that a "return" element has started, which also ensures get(0)
        // exists. With two "return" elements, both values land on the first entry.
        if (atr.equals("return")) {
            if (currentDemande != null) {
                mListeDemande.get(0).setMessage(val);
            }
        }

    }

    @Override
    public void startElement(String atr) {
        if (atr.equals("return")) {
            currentDemande = new DemandeCarte();
            mListeDemande.add(currentDemande);
        }
    }
}
