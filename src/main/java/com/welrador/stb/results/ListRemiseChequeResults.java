/*
 * Turns a sequence of item-start and key/value callbacks into a list of RemiseCheque objects.
 * Every "item" start creates and appends a new entry, and setValue writes the seven recognised
 * fields onto the latest one. Fields are kept as unparsed strings, and success changes only
 * through setSuccess.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.RemiseCheque;

import java.util.ArrayList;

public class ListRemiseChequeResults implements GenericComplexType {

    private boolean success;
    private ArrayList<RemiseCheque> remiseChequeArrayList = new ArrayList<>();
    private RemiseCheque currentRemiseCheque;

    public ArrayList<RemiseCheque> getRemiseChequeArrayList() {
        return remiseChequeArrayList;
    }

    public void setRemiseChequeArrayList(ArrayList<RemiseCheque> remiseChequeArrayList) {
        this.remiseChequeArrayList = remiseChequeArrayList;
    }

    public RemiseCheque getCurrentRemiseCheque() {
        return currentRemiseCheque;
    }

    /**
     * Setting a current entry sends later setValue calls to it, even if it is not in
     * remiseChequeArrayList, until the next "item" start replaces it.
     */
    public void setCurrentRemiseCheque(RemiseCheque currentRemiseCheque) {
        this.currentRemiseCheque = currentRemiseCheque;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Key matching is exact and case-sensitive: "date" is ignored while "Date" sets the date.
     * Values that arrive before any item starts are dropped, and a duplicate key keeps only the
     * last value.
     */
    @Override
    public void setValue(String key, String value) {
        //parse
        if (key.equals("Date")) {
            if (currentRemiseCheque != null)
                currentRemiseCheque.setDate(value);
        }
        if (key.equals("RibPayeur")) {
            if (currentRemiseCheque != null)
                currentRemiseCheque.setRibPayeur(value);
        }
        if (key.equals("Montant")) {
            if (currentRemiseCheque != null)
                currentRemiseCheque.setMontant(value);
        }
        if (key.equals("Numero")) {
            if (currentRemiseCheque != null)
                currentRemiseCheque.setNumero(value);
        }
        if (key.equals("Statut")) {
            if (currentRemiseCheque != null)
                currentRemiseCheque.setStatut(value);
        }

        if (key.equals("DateDispo")) {
            if (currentRemiseCheque != null)
                currentRemiseCheque.setDateDispo(value);
        }
        if (key.equals("Manuel")) {
            if (currentRemiseCheque != null)
                currentRemiseCheque.setManuel(value);
        }

    }

    @Override
    public void startElement(String name) {
        if (name.equals("item")) {
            currentRemiseCheque = new RemiseCheque();
            remiseChequeArrayList.add(currentRemiseCheque);
        }
    }
}
