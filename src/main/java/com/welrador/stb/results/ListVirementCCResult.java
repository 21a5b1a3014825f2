/*
 * Gathers VirementCC records from parse callbacks into mListeVirements. Starting an "item" element
 * creates a VirementCC, appends it and makes it current. setValue maps thirteen lowercase
 * snake_case keys to setters whose names differ, such as rib_beneficiaire to setRibBenef and
 * reject_message to setRejectMsg. Values are kept as raw strings.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;

import java.util.ArrayList;

public class ListVirementCCResult implements GenericComplexType {

    private boolean success;
    /**
     * Items are appended when they start, so this list holds every item seen, even one whose
     * fields were never set.
     */
    private ArrayList<VirementCC> mListeVirements = new ArrayList<>();
    private VirementCC currentVirement;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<VirementCC> getmListeVirements() {
        return mListeVirements;
    }

    public void setmListeVirements(ArrayList<VirementCC> mListeVirements) {
        this.mListeVirements = mListeVirements;
    }

    public VirementCC getCurrentVirement() {
        return currentVirement;
    }

    public void setCurrentVirement(VirementCC currentVirement) {
        this.currentVirement = currentVirement;
    }

    /**
     * Keys are compared case-sensitively, unlike the recharge list, so "ID" or "Montant" are
     * ignored here. Each key check runs in turn with no early exit, but at most one can match. For
     * example, item, id=5, status=KO, reject_message=x gives one transfer with those three fields
     * set.
     */
    @Override
    public void setValue(String key, String value) {
        //parse

        if (key.equals("id")) {
            if (currentVirement != null)
                currentVirement.setId(value);
        }
        if (key.equals("num_compte")) {
            if (currentVirement != null)
                currentVirement.setNumCompte(value);
        }
        if (key.equals("rib_beneficiaire")) {
            if (currentVirement != null)
                currentVirement.setRibBenef(value);
        }
        if (key.equals("nom_beneficiaire")) {
            if (currentVirement != null)
                currentVirement.setNomBenef(value);
        }
        if (key.equals("carte_beneficiaire")) {
            if (currentVirement != null)
                currentVirement.setCarteBenef(value);
        }
        if (key.equals("code_operation")) {
            if (currentVirement != null)
                currentVirement.setCodeOp(value);
        }
        if (key.equals("description")) {
            if (currentVirement != null)
                currentVirement.setDescription(value);
        }
        if (key.equals("creation")) {
            if (currentVirement != null)
                currentVirement.setCreation(value);
        }
        if (key.equals("date_confirmation")) {
            if (currentVirement != null)
                currentVirement.setDateConfirm(value);
        }
        if (key.equals("montant")) {
            if (currentVirement != null)
                currentVirement.setMontant(value);
        }
        if (key.equals("id_adherent")) {
            if (currentVirement != null)
                currentVirement.setIdAdh(value);
        }
        if (key.equals("status")) {
            if (currentVirement != null)
                currentVirement.setStatus(value);
        }
        if (key.equals("reject_message")) {
            if (currentVirement != null)
                currentVirement.setRejectMsg(value);
        }
    }

    @Override
    public void startElement(String name) {
        // Only the exact name "item" starts a new entry; other element names leave the current
        // transfer in place.
        if (name.equals("item")) {
            currentVirement = new VirementCC();
            mListeVirements.add(currentVirement);
        }
    }
}
