/*
 * Captures one-time codes from a response: every element start appends a new OTP and makes it
 * current, and a "return" value stores its code on that OTP.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.OTP;

import java.util.ArrayList;

public class OTPResults implements GenericComplexType {

    private boolean success;
    private ArrayList<OTP> mListeOTP;

    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    private OTP currentOTP;

    public ArrayList<OTP> getmListeOTP() {
        return mListeOTP;
    }
    public void setmListeOTP(ArrayList<OTP> mListeOTP) {
        this.mListeOTP = mListeOTP;
    }


    public OTP getCurrentOTP() {
        return currentOTP;
    }

    public void setCurrentOTP(OTP currentOTP) {
        this.currentOTP = currentOTP;
    }

    public OTPResults() {
        mListeOTP = new ArrayList<OTP>();
    }

    @Override
    public void setValue(String element , String avalue) {

        // No null check: a "return" value before any startElement throws NullPointerException.
        if(element.equals("return")) { currentOTP.setCodeOTP(avalue);}

    }

    @Override
    public void startElement(String element) {
            // Runs for every element name, so a response with several elements yields several OTP
            // entries, with the code on the one opened last.
            currentOTP = new OTP();
            mListeOTP.add(currentOTP); }

}
