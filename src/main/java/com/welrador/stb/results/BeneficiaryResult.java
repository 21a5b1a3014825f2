/*
 * Builds a list of Beneficiary objects from element callbacks. Each "item" start appends a new
 * Beneficiary and makes it current, and later setValue calls fill that entry's name, rib, adherent
 * id or status by attribute name. Values that arrive before the first "item" are dropped, and
 * unknown names change nothing.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Beneficiary;

import java.util.ArrayList;

public class BeneficiaryResult implements GenericComplexType {

    private boolean success;
    /**
     * Entries in the order their "item" elements started. It starts as an empty list rather than
     * null, so callers can iterate over it without a check.
     */
    private ArrayList<Beneficiary> mListeBenef;
    private Beneficiary currentBenef;

    public BeneficiaryResult() {
        mListeBenef = new ArrayList<Beneficiary>();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Beneficiary> getmListeBenef() {
        return mListeBenef;
    }

    public void setmListeBenef(ArrayList<Beneficiary> mListeBenef) {
        this.mListeBenef = mListeBenef;
    }

    public Beneficiary getCurrentBenef() {
        return currentBenef;
    }

    public void setCurrentBenef(Beneficiary currentBenef) {
        this.currentBenef = currentBenef;
    }

    @Override
    public void setValue(String atr, String value) {
        // Only the latest item is written. For example, "item", nom_benef=X, "item", nom_benef=Y
        // gives two entries named X and Y.
        if (atr.equals("nom_benef")){
            if (currentBenef!=null){
                currentBenef.setNom(value);
            }
        }
        if (atr.equals("rib_benef")){
            if (currentBenef!=null){
                currentBenef.setRib(value);
            }
        }
        if (atr.equals("id_adherent")){
            if (currentBenef!=null){
                currentBenef.setIdAdherant(value);
            }
        }
        if (atr.equals("status")){
            if (currentBenef!=null){
                currentBenef.setStatus(value);
            }
        }
    }

    @Override
    public void startElement(String atr) {
        if (atr.equals("item")) {
            currentBenef = new Beneficiary();
            mListeBenef.add(currentBenef);
        }
    }
}
