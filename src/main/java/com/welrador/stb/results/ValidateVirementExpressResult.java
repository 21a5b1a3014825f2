/*
 * Keeps one result string. Each element start clears it to empty, and a later "return" or
 * "faultstring" value overwrites it, so the last such value before the next element start wins.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;

public class ValidateVirementExpressResult implements GenericComplexType{


    private boolean success;
    private String resultValidationVirement;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultValidationVirement() {
        return resultValidationVirement;
    }

    public void setResultValidationVirement(String resultValidationVirement) {
        this.resultValidationVirement = resultValidationVirement;
    }

    @Override
    public String toString() {
        return "ValidateVirementExpressResult{" +
                "resultValidationVirement = " + resultValidationVirement +
                ", success=" + success +
                '}';
    }


    @Override
    public void setValue(String resourceName, String value) {
        // Every incoming value is logged at error level, whatever its name.
        Log.e("Confirmation OTP",value);
        if (resourceName.equals("return") ||resourceName.equals("faultstring")  ) {

            resultValidationVirement = value;

        }


    }

    @Override
    public void startElement(String elem) {
        // An element with no matching value afterwards leaves the result as an empty string rather
        // than null.
        resultValidationVirement = "";

    }
}
