/*
 * Collects Cumule entries. Each "return" start appends one entry, and "CumulVersementCheque" and
 * "CumulBlocage" values fill the current entry. Other names are ignored, and values that arrive
 * before the first "return" are dropped.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Cumule;

import java.util.ArrayList;

public class CumulResults implements GenericComplexType {

    private boolean success;
    private ArrayList<Cumule> mListeCumuls;
    private Cumule currentCumule;

    public CumulResults() {
        mListeCumuls = new ArrayList<Cumule>();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Cumule> getmListeCumuls() {
        return mListeCumuls;
    }

    public void setmListeCumuls(ArrayList<Cumule> mListeCumuls) {
        this.mListeCumuls = mListeCumuls;
    }

    public Cumule getCurrentCumule() {
        return currentCumule;
    }

    public void setCurrentCumule(Cumule currentCumule) {
        this.currentCumule = currentCumule;
    }

    @Override
    public void setValue(String atr, String val) {
        // Every value is logged at error level, using the attribute name as the tag.
        Log.e(atr, val);

        if (atr.equals("CumulVersementCheque")) {
            if (currentCumule != null) {
                currentCumule.setCumulVersementCheque(val);
            }
        }

        if (atr.equals("CumulBlocage")) {
            if (currentCumule != null) {
                currentCumule.setCumulBlocage(val);
            }
        }

    }

    @Override
    public void startElement(String atr) {

        // Only "return" opens a new entry. Both cumul values that follow one "return" therefore
        // fill the same Cumule.
        if (atr.equals("return")) {
            currentCumule = new Cumule();
            mListeCumuls.add(currentCumule);
        }
    }
}
