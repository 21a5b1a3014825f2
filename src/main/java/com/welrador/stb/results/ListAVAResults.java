/*
 * Builds a list of AVA records from element events. startElement("item") creates an AVA, appends
 * it to mListeAVA and makes it current, and setValue then copies each matching field onto that
 * record as an unparsed string. Values that arrive before any "item" are ignored, because
 * currentAVA is still null.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.AVA;

import java.util.ArrayList;

public class ListAVAResults implements GenericComplexType {

    private ArrayList<AVA> mListeAVA;
    private boolean success;

    /**
     * Points at the last record appended to mListeAVA. setCurrentAVA can send later setValue calls
     * to another object, which need not be in the list.
     */
    private AVA currentAVA;

    public ListAVAResults() {
        mListeAVA = new ArrayList<>();
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<AVA> getmListeAVA() {
        return mListeAVA;
    }

    public void setmListeAVA(ArrayList<AVA> mListeAVA) {
        this.mListeAVA = mListeAVA;
    }

    public AVA getCurrentAVA() {
        return currentAVA;
    }

    public void setCurrentAVA(AVA currentAVA) {
        this.currentAVA = currentAVA;
    }

    /**
     * Names are compared exactly and case-sensitively, so "numCompte" or "NUMCOMPTE" would be
     * skipped. A later value for the same field within one item overwrites the earlier one.
     */
    @Override
    public void setValue(String fildName, String value) {

        if (fildName.equals("NumDossier")) {
            if (currentAVA != null) {
                currentAVA.setNumDossier(value);
            }
        }
        if (fildName.equals("Nom")) {
            if (currentAVA != null) {
                currentAVA.setNom(value);
            }
        }

        if (fildName.equals("Tid")) {
            if (currentAVA != null) {
                currentAVA.setTid(value);
            }
        }
        if (fildName.equals("Nid")) {
            if (currentAVA != null) {
                currentAVA.setNid(value);
            }
        }

        if (fildName.equals("CumulDroit")) {
            if (currentAVA != null) {
                currentAVA.setCumulDroit(value);
            }
        }

        if (fildName.equals("CumulTransfert")) {
            if (currentAVA != null) {
                currentAVA.setCumulTransfert(value);
            }
        }

        if (fildName.equals("Solde")) {
            if (currentAVA != null) {
                currentAVA.setSolde(value);
            }
        }

        if (fildName.equals("TypeAva")) {
            if (currentAVA != null) {
                currentAVA.setTypeAva(value);
            }
        }

        if (fildName.equals("DateCreation")) {
            if (currentAVA != null) {
                currentAVA.setDateCreation(value);
            }
        }

        if (fildName.equals("NumCompte")) {
            if (currentAVA != null) {
                currentAVA.setNumCompte(value); }
        }
    }

    @Override
    public void startElement(String fildName) {
        // Each "item" starts a new record even if the previous one got no fields. The list
        // therefore grows by exactly one entry per "item" element seen since construction, or
        // since setmListeAVA last replaced the list.
        if (fildName.equals("item")) {
            currentAVA = new AVA();
            mListeAVA.add(currentAVA);
        }
    }
}
