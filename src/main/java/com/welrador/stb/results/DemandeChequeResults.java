/*
 * Collects DemandeCheque entries. Every element start appends a new entry and makes it current,
 * and a "return" value becomes its message. Values that arrive before any start are dropped.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.DemandeCheque;

import java.util.ArrayList;

public class DemandeChequeResults implements GenericComplexType {

    private boolean success;
    private ArrayList<DemandeCheque> mListeDemande;
    private DemandeCheque currentDemande;

    public DemandeChequeResults() {
        mListeDemande = new ArrayList<DemandeCheque>();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<DemandeCheque> getmListeDemande() {
        return mListeDemande;
    }

    public void setmListeDemande(ArrayList<DemandeCheque> mListeDemande) {
        this.mListeDemande = mListeDemande;
    }

    public DemandeCheque getCurrentDemande() {
        return currentDemande;
    }

    public void setCurrentDemande(DemandeCheque currentDemande) {
        this.currentDemande = currentDemande;
    }

    @Override
    public void setValue(String atr, String val) {
        if (atr.equals("return")) {
            if (currentDemande != null) {
                currentDemande.setMessage(val);
            }
        }
    }

    @Override
    public void startElement(String atr) {
        // This runs for any element name. Starts of "A" and then "return" leave two entries, and
        // only the second one has a message.
        currentDemande = new DemandeCheque();
        mListeDemande.add(currentDemande);
    }

}
