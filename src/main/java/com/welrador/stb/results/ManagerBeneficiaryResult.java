/*
 * Holds the reply to a beneficiary request as a list of ManagerBeneficiary entries. Each element
 * start, whatever its name, appends a new entry and makes it current, and a "return" value is
 * copied into that entry's message.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.ManagerBeneficiary;

import java.util.ArrayList;

public class ManagerBeneficiaryResult implements GenericComplexType {


    private boolean success;
    private ArrayList<ManagerBeneficiary> mListeDemande;

    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    private ManagerBeneficiary currentDemande;

    public ArrayList<ManagerBeneficiary> getmListeDemande() {
        return mListeDemande;
    }
    public void setmListeDemande(ArrayList<ManagerBeneficiary> mListeDemande) {
        this.mListeDemande = mListeDemande;
    }


    public ManagerBeneficiary getCurrentDemande() {
        return currentDemande;
    }

    public void setCurrentDemande(ManagerBeneficiary currentDemande) {
        this.currentDemande = currentDemande;
    }

    public ManagerBeneficiaryResult() {
        mListeDemande = new ArrayList<>();
    }

    @Override
    public void setValue(String element , String avalue) {

        // Goes to the entry opened last; other names are ignored, and a value before any start is
        // dropped by the null check.
        if(element.equals("return")) {if(currentDemande != null) { currentDemande.setMessage(avalue); } }


    }

    @Override
    public void startElement(String element) {
        // No name check here, so nested or wrapper elements each add an entry of their own.
        currentDemande = new ManagerBeneficiary();
        mListeDemande.add(currentDemande);}

}
