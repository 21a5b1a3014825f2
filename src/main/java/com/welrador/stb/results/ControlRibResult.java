/*
 * Collects ControlRib entries. Every element start appends a new entry and makes it current, and a
 * "return" value becomes that entry's message. Values that arrive before any element start are
 * dropped.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.ControlRib;

import java.util.ArrayList;

public class ControlRibResult implements GenericComplexType {

    private boolean success;
    private ArrayList<ControlRib> mListeControlRib;
    private ControlRib currentControlRib;

    public ControlRibResult() {
        mListeControlRib = new ArrayList<ControlRib>();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<ControlRib> getmListeControlRib() {
        return mListeControlRib;
    }

    public void setmListeControlRib(ArrayList<ControlRib> mListeControlRib) {
        this.mListeControlRib = mListeControlRib;
    }

    public ControlRib getCurrentControlRib() {
        return currentControlRib;
    }

    public void setCurrentControlRib(ControlRib currentControlRib) {
        this.currentControlRib = currentControlRib;
    }


    @Override
    public void setValue(String atr, String val) {

        if (atr.equals("return")) {
            if (currentControlRib != null) {
                currentControlRib.setMessage(val);
            }
        }

    }

    @Override
    public void startElement(String atr) {

        // This runs for any element name, so wrapper elements also add entries. Starts of "A" and
        // then "return" give two entries, and only the second one gets the message.
        currentControlRib = new ControlRib();
        mListeControlRib.add(currentControlRib);

    }



}
