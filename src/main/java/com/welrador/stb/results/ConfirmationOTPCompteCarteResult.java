/*
 * Keeps the text of either a "return" or a "faultstring" element in one result string, so normal
 * and fault replies share the same field. Every element start clears that field before any value
 * is stored.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;

public class ConfirmationOTPCompteCarteResult implements GenericComplexType {

    private boolean success;
    private String resultConfirmationOTP;

    /**
     * This has a return type, so it is an ordinary method and not a constructor. It returns the
     * same field as getResultConfirmationOTP.
     */
    public String ConfirmationOTPCompteCarteResult() {
        return resultConfirmationOTP;
    }

    public void setResultConfirmationOTP(String resultConfirmationOTP) {
        this.resultConfirmationOTP = resultConfirmationOTP;
    }


    public String getResultConfirmationOTP() {
        return resultConfirmationOTP;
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

        // Every value is logged at error level before the name is checked.
        Log.e("Confirmation OTP", val);
        if (atr.equals("return") || atr.equals("faultstring")) {
            resultConfirmationOTP = val;
        }

    }

    @Override
    public void startElement(String atr) {

        // This runs for any element name. If another element starts after "return" has supplied
        // text, the result goes back to empty.
        resultConfirmationOTP = "";

    }

}
