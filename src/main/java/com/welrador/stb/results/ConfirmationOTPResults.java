/*
 * Collects ConfirmationOTP entries. Each element start, whatever its name, appends a fresh entry
 * and makes it current, and a "return" value sets that entry's message. setValue uses currentOTP
 * without a null check, so startElement must be called at least once before it.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.ConfirmationOTP;

import java.util.ArrayList;

public class ConfirmationOTPResults implements GenericComplexType {

    private boolean success;
    private ArrayList<ConfirmationOTP> mListeOTP;
    private ConfirmationOTP currentOTP;

    public ConfirmationOTPResults() {
        mListeOTP = new ArrayList<ConfirmationOTP>();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<ConfirmationOTP> getmListeOTP() {
        return mListeOTP;
    }

    public void setmListeOTP(ArrayList<ConfirmationOTP> mListeOTP) {
        this.mListeOTP = mListeOTP;
    }

    public ConfirmationOTP getCurrentOTP() {
        return currentOTP;
    }

    public void setCurrentOTP(ConfirmationOTP currentOTP) {
        this.currentOTP = currentOTP;
    }

    @Override
    public void setValue(String atr, String val) {

        // Every value is logged at error level, whatever its attribute name.
        Log.e("Confirmation OTP", val);
        if (atr.equals("return")) {
            currentOTP.setMessage(val);
        }

    }

    @Override
    public String toString() {
        return "ConfirmationOTPResults{" + "mListeOTP=" + mListeOTP + ", currentOTP=" + currentOTP + ", success=" + success + '}';
    }

    @Override
    public void startElement(String atr) {

        // Because this runs for every element name, a sequence of starts such as "A", "B",
        // "return" adds three entries, and only the last one gets the message.
        currentOTP = new ConfirmationOTP();
        mListeOTP.add(currentOTP);

    }

}
