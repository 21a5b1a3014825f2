/*
 * Collects Cheque entries from item-based parse callbacks into mLIstRemiseCheques. It uses the
 * same seven keys as the RemiseCheque list but fills Cheque objects. A start of "item" appends a
 * new Cheque and makes it current, and setValue writes raw string values onto it.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Cheque;

import java.util.ArrayList;

public class ListRemiseChequesResults implements GenericComplexType {

    private boolean success;

    /**
     * The getter returns this live list, so entries a caller already holds keep changing while
     * parsing continues.
     */
    private ArrayList<Cheque> mLIstRemiseCheques = new ArrayList<>();
    private Cheque currentCheque;

    public ArrayList<Cheque> getmLIstRemiseCheques() {
        return mLIstRemiseCheques;
    }

    public void setmLIstRemiseCheques(ArrayList<Cheque> mLIstRemiseCheques) {
        this.mLIstRemiseCheques = mLIstRemiseCheques;
    }

    public Cheque getCurrentCheque() {
        return currentCheque;
    }

    public void setCurrentCheque(Cheque currentCheque) {
        this.currentCheque = currentCheque;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * For example, item, Numero=12, Statut=OK, item, Numero=13 gives two cheques: the first has a
     * number and a status, the second only a number. Unknown keys are skipped, and a null key
     * throws NullPointerException.
     */
    @Override
    public void setValue(String key, String value) {
        //parse
        if (key.equals("Date")) {
            if (currentCheque != null)
                currentCheque.setDate(value);
        }
        if (key.equals("RibPayeur")) {
            if (currentCheque != null)
                currentCheque.setRibPayeur(value);
        }
        if (key.equals("Montant")) {
            if (currentCheque != null)
                currentCheque.setMontant(value);
        }
        if (key.equals("Numero")) {
            if (currentCheque != null)
                currentCheque.setNumero(value);
        }
        if (key.equals("DateDispo")) {
            if (currentCheque != null)
                currentCheque.setDateDispo(value);
        }
        if (key.equals("Statut")) {
            if (currentCheque != null)
                currentCheque.setStatut(value);
        }
        if (key.equals("Manuel")) {
            if (currentCheque != null)
                currentCheque.setManuel(value);
        }
    }

    @Override
    public void startElement(String name) {
        if (name.equals("item")) {
            currentCheque = new Cheque();
            mLIstRemiseCheques.add(currentCheque);
        }
    }
}
