/*
 * Builds a list of Impaye records from parser callbacks that use upper-case element names.
 * startElement("item") starts a new record and appends it, and setValue copies each recognised
 * field into it. Besides description, due date, currency and three amounts, this parser also fills
 * the creation date through setDateCreation.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Impaye;

import java.util.ArrayList;

public class ListImpayeFinancierResults implements GenericComplexType {

    private ArrayList<Impaye> mListeImpayeFinancier;

    private Impaye currentImpayeFinancier;

    private boolean success;



    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public ArrayList<Impaye> getmListeImpayeFinancier() {
        return mListeImpayeFinancier;
    }

    /**
     * Replacing the list sends later items into the new one; passing null would make the next
     * startElement("item") throw NullPointerException.
     */
    public void setmListeImpayeFinancier(ArrayList<Impaye> mListeImpayeFinancier) {
        this.mListeImpayeFinancier = mListeImpayeFinancier;
    }

    public Impaye getCurrentImpayeFinancier() {
        return currentImpayeFinancier;
    }

    public void setCurrentImpayeFinancier(Impaye currentImpayeFinancier) {
        this.currentImpayeFinancier = currentImpayeFinancier;
    }

    // constructor

    public ListImpayeFinancierResults() {
        mListeImpayeFinancier = new ArrayList<Impaye>();
    }



    /**
     * Matching is exact and case-sensitive, so an element named echeance is ignored. Each key is
     * tested on its own, with no early return.
     */
    @Override
    public void setValue(String name, String value) {


        if (name.equals("DESCCREDIT")) {
            if (currentImpayeFinancier != null) {
                currentImpayeFinancier.setLibelle(value);
            }}

        if (name.equals("ECHEANCE")) {
            if (currentImpayeFinancier != null) {
                currentImpayeFinancier.setEcheance(value);
            }
        }
        if (name.equals("DATECREATION")) {
            if (currentImpayeFinancier != null) {
                currentImpayeFinancier.setDateCreation(value);
            }
        }

        if (name.equals("CURRENCYCODE")) {
            if (currentImpayeFinancier != null) {
                currentImpayeFinancier.setDevise(value);
            }
        }

        if (name.equals("MONTANIP")) {
            if (currentImpayeFinancier != null) {
                currentImpayeFinancier.setMontant(value);
            }
        }

        if (name.equals("MONTANTECHI")) {
            if (currentImpayeFinancier != null) {
                currentImpayeFinancier.setMontantEch(value);
            }
        }

        if (name.equals("MONTANTIR")) {
            if (currentImpayeFinancier != null) {
                currentImpayeFinancier.setMontantIr(value);
            }
        }


    }



    @Override
    public void startElement(String name) {

        // Any other element name leaves the current record unchanged, so elements nested inside an
        // item keep filling the same record.
        if (name.equals("item")) {
            currentImpayeFinancier = new Impaye();
            mListeImpayeFinancier.add(currentImpayeFinancier);


        }

    }

}
