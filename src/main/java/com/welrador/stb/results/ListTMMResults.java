/*
 * Builds a list of TMM entries from parse callbacks. Each "item" start appends a new TMM and makes
 * it current, and Annee, Mois and Taux values are written onto it as strings.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.TMM;

import java.util.ArrayList;

public class ListTMMResults implements GenericComplexType {

    private boolean success;
    private ArrayList<TMM> mListeTMM = new ArrayList<>();
    private TMM currentTMM;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<TMM> getmListeTMM() {
        return mListeTMM;
    }

    public void setmListeTMM(ArrayList<TMM> mListeTMM) {
        this.mListeTMM = mListeTMM;
    }

    public TMM getCurrentTMM() {
        return currentTMM;
    }

    public void setCurrentTMM(TMM currentTMM) {
        this.currentTMM = currentTMM;
    }

    /**
     * For example, item, Mois=3, Taux=7.5 yields one entry whose Annee is unset. Values that
     * arrive before the first item are discarded, and a null key throws NullPointerException.
     */
    @Override
    public void setValue(String key, String value) {
        //parse

        if (key.equals("Annee")) {
            if (currentTMM != null)
                currentTMM.setAnnee(value);
        }
        if (key.equals("Mois")) {
            if (currentTMM != null)
                currentTMM.setMois(value);
        }
        if (key.equals("Taux")) {
            if (currentTMM != null)
                currentTMM.setTaux(value);
        }
    }

    @Override
    public void startElement(String name) {
        if (name.equals("item")) {
            currentTMM = new TMM();
            mListeTMM.add(currentTMM);
        }
    }
}
