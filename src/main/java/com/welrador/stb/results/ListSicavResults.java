/*
 * Accumulates Sicav entries from parse callbacks. startElement("item") makes a new Sicav, appends
 * it to mListeSicavs and keeps it as currentsSicav. Each setValue with a known key then stores the
 * raw string in that entry. NbTitre, Montant and ValeurLiquidation stay as text and are not parsed
 * as numbers.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Sicav;

import java.util.ArrayList;

public class ListSicavResults implements GenericComplexType {

    private boolean success;
    private ArrayList<Sicav> mListeSicavs = new ArrayList<>();
    private Sicav currentsSicav;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Sicav> getmListeSicavs() {
        return mListeSicavs;
    }

    public void setmListeSicavs(ArrayList<Sicav> mListeSicavs) {
        this.mListeSicavs = mListeSicavs;
    }

    public Sicav getCurrentsSicav() {
        return currentsSicav;
    }

    public void setCurrentsSicav(Sicav currentsSicav) {
        this.currentsSicav = currentsSicav;
    }


    /**
     * Five exact, case-sensitive keys are handled, and others are ignored. When no item has
     * started, currentsSicav is null and values are dropped instead of throwing. If a key repeats
     * within one item, only the last value is kept.
     */
    @Override
    public void setValue(String key, String value) {
        //parse
        if (key.equals("Description")) {
            if (currentsSicav != null)
                currentsSicav.setDescription(value);
        }
        if (key.equals("NbTitre")) {
            if (currentsSicav != null)
                currentsSicav.setNbTitre(value);
        }
        if (key.equals("Montant")) {
            if (currentsSicav != null)
                currentsSicav.setMontant(value);
        }
        if (key.equals("Devise")) {
            if (currentsSicav != null)
                currentsSicav.setDevise(value);
        }
        if (key.equals("ValeurLiquidation")) {
            if (currentsSicav != null)
                currentsSicav.setValeurLiquidation(value);
        }
    }

    @Override
    public void startElement(String name) {
        if (name.equals("item")) {
            currentsSicav = new Sicav();
            mListeSicavs.add(currentsSicav);
        }
    }
}
