/*
 * Gathers StatusMessage entries from callbacks. Each element start, with no check on its name,
 * appends a new StatusMessage and makes it current, and each "return" value is stored on it
 * through setRetour. A "return" that arrives before any element start is dropped by the null
 * check, and values under other names are ignored.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.StatusMessage;

import java.util.ArrayList;

/**
 * Résultat de la mise à jour du statut d'un message
 */
public class updateStatusMessageResults implements GenericComplexType {
    private ArrayList<StatusMessage> mListeRetour = new ArrayList<>();
    private StatusMessage currentRetour;
    private boolean success;

    public ArrayList<StatusMessage> getmListeRetour() {
        return mListeRetour;
    }

    public void setmListeRetour(ArrayList<StatusMessage> mListeRetour) {
        this.mListeRetour = mListeRetour;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public  StatusMessage getCurrentRetour() {
        return currentRetour;
    }

    public void setCurrentRetour( StatusMessage currentRetour) {
        this.currentRetour = currentRetour;
    }

    @Override
    public void setValue(String resourceName, String value) {
        if(resourceName.equals("return")) {
            if(currentRetour != null) {
                currentRetour.setRetour(value);
            }
        }
    }

    @Override
    public void startElement(String elem) {
        // Three element starts therefore give three entries, and only the last one can still
        // receive a return value.
        currentRetour =new StatusMessage();
        mListeRetour.add(currentRetour);

    }
}
