/*
 * Collects DeviceVirementAuthorize entries. Every element start appends a new entry and makes it
 * current, and a "return" value becomes that entry's message. Values that arrive before any start
 * are dropped. The success flag is set only by callers.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.DeviceVirementAuthorize;

import java.util.ArrayList;

public class DeviceViremantAutorizeResponse implements GenericComplexType {

    private boolean success;
    private ArrayList<DeviceVirementAuthorize> mListeDemande;
    private DeviceVirementAuthorize currentDemande;

    public DeviceViremantAutorizeResponse() {
        mListeDemande = new ArrayList<DeviceVirementAuthorize>();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<DeviceVirementAuthorize> getmListeDemande() {
        return mListeDemande;
    }

    public void setmListeDemande(ArrayList<DeviceVirementAuthorize> mListeDemande) {
        this.mListeDemande = mListeDemande;
    }

    public DeviceVirementAuthorize getCurrentDemande() {
        return currentDemande;
    }

    public void setCurrentDemande(DeviceVirementAuthorize currentDemande) {
        this.currentDemande = currentDemande;
    }

    @Override
    public void setValue(String atr, String val) {

        if (atr.equals("return")) {
            if (currentDemande != null) {
                currentDemande.setMessage(val);
                // Only values that were actually stored are logged here, at error level under the
                // tag "TEST".
                Log.e("TEST", "Value" + val);
            }
        }

    }

    @Override
    public void startElement(String atr) {
        // This runs for any element name. Starts of "A" and then "return" give two entries, and
        // the message lands on the second one.
        currentDemande = new DeviceVirementAuthorize();
        mListeDemande.add(currentDemande);

    }

}
