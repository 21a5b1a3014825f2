/*
 * Collects DemandeCarte entries. Every element start appends a new entry and makes it current, and
 * a "return" value becomes that entry's message. A value that arrives before any start is dropped.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.DemandeCarte;

import java.util.ArrayList;

public class DemandeCarteResults implements GenericComplexType {

    private boolean success;
    private ArrayList<DemandeCarte> mListeDemande;
    private DemandeCarte currentDemande;

    public DemandeCarteResults() {
        mListeDemande = new ArrayList<DemandeCarte>();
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
        currentDemande = new DemandeCarte();
        mListeDemande.add(currentDemande);

    }

}
