/*
 * Accumulates Borderaux records from element events: startElement("item") creates one, appends it
 * to mLIstBorderaux and makes it current, and setValue stores each known field on it as an
 * unparsed string. Amounts such as Montant, Interet, Commission, TVA and Net stay as text, so
 * callers must parse them before any arithmetic. Values that come before the first "item" are
 * dropped because currentBorderau is still null.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Borderaux;

import java.util.ArrayList;

public class ListBorderauxResults implements GenericComplexType {

    private ArrayList<Borderaux> mLIstBorderaux;
    /**
     * The record opened by the latest "item". setCurrentBorderau can point later setValue calls at
     * another object.
     */
    private Borderaux currentBorderau;
    private boolean success;

    public ListBorderauxResults() {
        this.mLIstBorderaux = new ArrayList<>();
    }

    public ArrayList<Borderaux> getmLIstBorderaux() {
        return mLIstBorderaux;
    }

    public void setmLIstBorderaux(ArrayList<Borderaux> mLIstBorderaux) {
        this.mLIstBorderaux = mLIstBorderaux;
    }

    public Borderaux getCurrentBorderau() {
        return currentBorderau;
    }

    public void setCurrentBorderau(Borderaux currentBorderau) {
        this.currentBorderau = currentBorderau;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Each known name matches exactly one branch. Unknown names, and values outside an item,
     * change nothing, and a repeated name within one item overwrites the earlier value.
     */
    @Override
    public void setValue(String fildName, String value) {
        if (fildName.equals("Date")) {
            if (currentBorderau != null) {
                currentBorderau.setDate(value);
            }
        }
        if (fildName.equals("Type")) {
            if (currentBorderau != null) {
                currentBorderau.setType(value);
            }
        }

        if (fildName.equals("Bordereau")) {
            if (currentBorderau != null) {
                currentBorderau.setBordereau(value);
            }
        }
        if (fildName.equals("Totaux")) {
            if (currentBorderau != null) {
                currentBorderau.setTotaux(value); }
        }

        if (fildName.equals("Montant")) {
            if (currentBorderau != null) {
                currentBorderau.setMontant(value);
            }
        }

        if (fildName.equals("Interet")) {
            if (currentBorderau != null) {
                currentBorderau.setInteret(value);
            }
        }

        if (fildName.equals("Commission")) {
            if (currentBorderau != null) {
                currentBorderau.setCommission(value);
            }
        }

        if (fildName.equals("TVA")) {
            if (currentBorderau != null) {
                currentBorderau.setTVA(value);
            }
        }

        if (fildName.equals("Net")) {
            if (currentBorderau != null) {
                currentBorderau.setNet(value);
            }
        }
    }

    @Override
    public void startElement(String fildName) {
        // The record is added as soon as it is opened, so the order of the list follows the order
        // of the elements.
        if (fildName.equals("item")) {
            currentBorderau = new Borderaux();
            mLIstBorderaux.add(currentBorderau);
        }
    }
}
