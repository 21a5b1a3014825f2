/*
 * Keeps one string read from the "return" element, along with a fault message. startElement resets
 * the result to an empty string when "return" starts and replaces the fault message for any other
 * element; setValue then stores the "return" text. The success flag is set only by callers.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;

public class BlocageResult implements GenericComplexType {

    private static final String NAME_OF_TAG = "return";
    private String resultBlocage;
    private boolean success;
    private String faultString;

    public BlocageResult() {
        // This default message stays in place until an element not named "return" starts.
        faultString = "Solde Introuvable!";
    }

    public String getResultBlocage() {
        return resultBlocage;
    }

    public void setResultBlocage(String resultBlocage) {
        this.resultBlocage = resultBlocage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFaultString() {
        return faultString;
    }

    public void setFaultString(String faultString) {
        this.faultString = faultString;
    }

    @Override
    public String toString() {
        return "BlocageResult{" + "resultBlocage=" + resultBlocage + ", success=" + success + '}';
    }

    @Override
    public void setValue(String atr, String val) {
        if (atr.equals(NAME_OF_TAG)) {
            resultBlocage = val;
        }
    }

    @Override
    public void startElement(String atr) {
        if (atr.equals(NAME_OF_TAG)) {
            resultBlocage = "";
        } else {
            setFaultString("Cumul Blocage Introuvable !");
        }
    }
}
