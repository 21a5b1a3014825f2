/*
 * Parses a list of ImpayeObj entries from element callbacks. Each "item" start adds a new
 * ImpayeObj to the list and makes it the target of the setValue calls that follow. The element
 * names are the same as in the financier list, but the values go into ImpayeObj's own setters,
 * such as setMontantIp and setCurrencyCode.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.ImpayeObj;

import java.util.ArrayList;

public class ListImpayeesResult implements GenericComplexType {

    private ArrayList<ImpayeObj> mListeImpaye;

    /**
     * Null until the first item starts. Replacing it through setCurrentImpaye sends later values
     * to that object, whether or not it is in the list.
     */
    private ImpayeObj currentImpaye;

    private boolean success;

    public ListImpayeesResult(){
        mListeImpaye = new ArrayList<ImpayeObj>();
    }

    public ArrayList<ImpayeObj> getmListeImpaye() {
        return mListeImpaye;
    }

    public void setmListeImpaye(ArrayList<ImpayeObj> mListeImpaye) {
        this.mListeImpaye = mListeImpaye;
    }

    public ImpayeObj getCurrentImpaye() {
        return currentImpaye;
    }

    public void setCurrentImpaye(ImpayeObj currentImpaye) {
        this.currentImpaye = currentImpaye;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Values for unknown names, or values sent before any item exists, are ignored without raising
     * an error.
     */
    @Override
    public void setValue(String name, String value) {

        if (name.equals("DESCCREDIT")) {
            if (currentImpaye != null) {
                currentImpaye.setLibelle(value);
            }
        }

        if (name.equals("ECHEANCE")) {
            if (currentImpaye != null) {
                currentImpaye.setEcheance(value);
            }
        }

        if (name.equals("CURRENCYCODE")) {
            if (currentImpaye != null) {
                currentImpaye.setCurrencyCode(value);
            }
        }

        if (name.equals("MONTANIP")) {
            if (currentImpaye != null) {
                currentImpaye.setMontantIp(value);
            }
        }

        if (name.equals("MONTANTECHI")) {
            if (currentImpaye != null) {
                currentImpaye.setMontantEchi(value);
            }
        }

        if (name.equals("MONTANTIR")) {
            if (currentImpaye != null) {
                currentImpaye.setMontantIR(value);
            }
        }



    }

    @Override
    public void startElement(String name) {
        if (name.equals("item")) {
            currentImpaye = new ImpayeObj();
            mListeImpaye.add(currentImpaye);


        }

    }

}
