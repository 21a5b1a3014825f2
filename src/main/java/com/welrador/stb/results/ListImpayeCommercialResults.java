/*
 * Collects a list of Impaye records from a stream of element callbacks. Each startElement("item")
 * creates a fresh Impaye, appends it to the list at once and makes it current, and later setValue
 * calls fill fields of that current record by element name. The list therefore grows in document
 * order, and a record is in the list before any of its fields arrive. The success flag is only
 * stored here; neither parsing method sets it.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Impaye;

import java.util.ArrayList;

public class ListImpayeCommercialResults implements GenericComplexType {

    /**
     * Created empty in the constructor; the getter returns this same list object, so callers see
     * records added afterwards.
     */
    private ArrayList<Impaye> mListeImpayeCommercial;
    private Impaye currentImpayeCommercial;

    private boolean success;

    // setters and getters


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public Impaye getCurrentImpayeCommercial() {
        return currentImpayeCommercial;
    }

    public void setCurrentImpayeCommercial(Impaye currentImpayeCommercial) {
        this.currentImpayeCommercial = currentImpayeCommercial;
    }

    public ArrayList<Impaye> getmListeImpayeCommercial() {
        return mListeImpayeCommercial;
    }

    public void setmListeImpayeCommercial(ArrayList<Impaye> mListeImpayeCommercial) {
        this.mListeImpayeCommercial = mListeImpayeCommercial;
    }


    // constructor
    public ListImpayeCommercialResults() {
        mListeImpayeCommercial = new ArrayList<Impaye>();
    }

    /**
     * Each key is tested separately, so an unmatched name changes nothing and a repeated key
     * overwrites the earlier value. Values that arrive before the first item are dropped because
     * the current record is still null, and a null name throws NullPointerException.
     */
    @Override
    public void setValue(String name, String value) {


        if (name.equals("Libelle")) {
            if (currentImpayeCommercial != null) {
                currentImpayeCommercial.setLibelle(value);
            }
        }

        if (name.equals("Echeance")) {
            if (currentImpayeCommercial != null) {
                currentImpayeCommercial.setEcheance(value);
            }
        }


        if (name.equals("Etat")) {
            if (currentImpayeCommercial != null) {
                currentImpayeCommercial.setDevise(value);
            }
        }

        if (name.equals("Montant")) {
            if (currentImpayeCommercial != null) {
                currentImpayeCommercial.setMontant(value);
            }
        }

        if (name.equals("MontantEch")) {
            if (currentImpayeCommercial != null) {
                currentImpayeCommercial.setMontantEch(value);
            }
        }


        if (name.equals("MontantIr")) {
            if (currentImpayeCommercial != null) {
                currentImpayeCommercial.setMontantIr(value);
            }
        }

    }



    @Override
    public void startElement(String name) {

        if (name.equals("item")) {
            currentImpayeCommercial = new Impaye();
            mListeImpayeCommercial.add(currentImpayeCommercial);


        }
    }
}
