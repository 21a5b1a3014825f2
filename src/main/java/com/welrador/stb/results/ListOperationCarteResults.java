/*
 * Collects card transactions as MouvementsCarte objects from element callbacks. An "item" start
 * creates a transaction, appends it to mMouvementCarte and writes an error-level log line.
 * setValue fills the current transaction's card number, nature, date, time, amount, station label
 * and id, Eci and authorisation code. The amount is kept as a string here, with no conversion.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.MouvementsCarte;

import java.util.ArrayList;

public class ListOperationCarteResults implements GenericComplexType {

    /**
     * Filled in document order, so index 0 is the first item element seen; the getter hands out
     * this list itself.
     */
    private ArrayList<MouvementsCarte> mMouvementCarte;
    private MouvementsCarte currentMouvement;
    private boolean success;

    // setters and getters


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public ArrayList<MouvementsCarte> getmMouvementCarte() {
        return mMouvementCarte;
    }

    public void setmMouvementCarte(ArrayList<MouvementsCarte> mMouvementCarte) {
        this.mMouvementCarte = mMouvementCarte;
    }

    public MouvementsCarte getCurrentMouvement() {
        return currentMouvement;
    }

    /**
     * Whatever object is set here receives the following setValue calls until the next item
     * element replaces it.
     */
    public void setCurrentMouvement(MouvementsCarte currentMouvement) {
        this.currentMouvement = currentMouvement;
    }


    // constructor
    public ListOperationCarteResults() {
        mMouvementCarte = new ArrayList<MouvementsCarte>();
    }

    /**
     * Only nine exact, case-sensitive keys are recognised; any other name, and any value before
     * the first item, has no effect.
     */
    @Override
    public void setValue(String name, String value) {


        if (name.equals("NumCarte")) {
            if (currentMouvement != null) {
                currentMouvement.setNumCarte(value);
            }
        }

        if (name.equals("NatureMvt")) {
            if (currentMouvement != null) {
                currentMouvement.setNatureMvt(value);
            }
        }


        if (name.equals("DateTrans")) {
            if (currentMouvement != null) {
                currentMouvement.setDateTrans(value);
            }
        }

        if (name.equals("TimeTrans")) {
            if (currentMouvement != null) {
                currentMouvement.setTimeTrans(value);
            }
        }

        if (name.equals("Montant")) {
            if (currentMouvement != null) {
                currentMouvement.setMontant(value);
            }
        }

        if (name.equals("LibStation")) {
            if (currentMouvement != null) {
                currentMouvement.setLibStation(value);
            }
        }


        if (name.equals("FiidStation")) {
            if (currentMouvement != null) {
                currentMouvement.setFiidStation(value);
            }
        }

        if (name.equals("Eci")) {
            if (currentMouvement != null) {
                currentMouvement.setEci(value);
            }
        }

        if (name.equals("CodeAut")) {
            if (currentMouvement != null) {
                currentMouvement.setCodeAut(value);
            }
        }
    }



    @Override
    public void startElement(String name) {
    // Writes one log entry per item through android.util.Log, so a response with 50 items produces
    // 50 identical error-level lines.
    if (name.equals("item")){
        Log.e("Mouvement Detected", "Mouvement detected");
        currentMouvement = new MouvementsCarte();
        mMouvementCarte.add(currentMouvement);
    }
    }
}
