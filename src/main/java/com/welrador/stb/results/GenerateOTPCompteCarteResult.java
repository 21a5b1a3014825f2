/*
 * Collects ConfirmCompteCarteResult records. A "saveTmpVirementCompteACarteV2Response" start, in
 * any letter case, appends a new record and makes it current. The values numCompte, id, message
 * and IdUnique then fill that record. Values that arrive before that start, and unknown names, are
 * dropped.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;

import java.util.ArrayList;

public class GenerateOTPCompteCarteResult implements GenericComplexType {

    private boolean success;
    private ArrayList<ConfirmCompteCarteResult> mListeConfirm;
    private ConfirmCompteCarteResult currentConfirm;

    public GenerateOTPCompteCarteResult() {
        mListeConfirm = new ArrayList<ConfirmCompteCarteResult>();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<ConfirmCompteCarteResult> getmListeConfirm() {
        return mListeConfirm;
    }

    public void setmListeConfirm(ArrayList<ConfirmCompteCarteResult> mListeConfirm) {
        this.mListeConfirm = mListeConfirm;
    }

    public ConfirmCompteCarteResult getCurrentConfirm() {
        return currentConfirm;
    }

    public void setCurrentConfirm(ConfirmCompteCarteResult currentConfirm) {
        this.currentConfirm = currentConfirm;
    }

    @Override
    public void setValue(String atr, String val) {
        // Every value is logged at error level, using its attribute name as the tag.
        Log.e(atr, val);

        if (atr.equals("numCompte")) {
            if (currentConfirm != null) {
                currentConfirm.setNumCompte(val);
            }
        }
        if (atr.equals("id")) {
            if (currentConfirm != null) {
                currentConfirm.setId(val);
            }
        }
        if (atr.equals("message")) {
            if (currentConfirm != null) {
                currentConfirm.setMessage(val);
            }
        }
        // The attribute names are matched with case-sensitive equals, so "idUnique" would not
        // match. Only the start element name is compared ignoring case.
        if (atr.equals("IdUnique")) {
            if (currentConfirm != null) {
                currentConfirm.setIdUnique(val);
            }
        }

    }

    @Override
    public void startElement(String atr) {

        // equalsIgnoreCase accepts any letter case for this name. Each such start opens a new
        // record, so two responses give two records.
        if (atr.equalsIgnoreCase("saveTmpVirementCompteACarteV2Response")) {
            currentConfirm = new ConfirmCompteCarteResult();
            mListeConfirm.add(currentConfirm);
        }

    }

}
