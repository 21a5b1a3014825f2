/*
 * Stores the text of a "return" or "faultstring" element as a single result string, so a normal
 * reply and a fault share one field. Each element start clears the field first.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;

public class ConfirmationOTPExpressResult implements GenericComplexType {

    private boolean success;
    private String resultConfirmationOTP;

    public String getResultConfirmationOTP() {
        return resultConfirmationOTP;
    }

    public void setResultConfirmationOTP(String resultConfirmationOTP) {
        this.resultConfirmationOTP = resultConfirmationOTP;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ConfirmationOTPExpressResult{" + "resultConfirmationOTP = " + resultConfirmationOTP + ", success=" + success + '}';
    }

    @Override
    public void setValue(String atr, String val) {

        Log.e("Confirmation OTP", val);
        if (atr.equals("return") || atr.equals("faultstring")) {
            resultConfirmationOTP = val;
        }

    }

    @Override
    public void startElement(String atr) {

        // Any element start, whatever its name, resets the field. For example, "return"=OK
        // followed by a start of "other" leaves an empty result.
        resultConfirmationOTP = "";

    }

}
