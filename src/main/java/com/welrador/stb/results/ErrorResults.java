/*
 * Fills one ResultError from the values of the faultcode, faultactor, faultstring and detail
 * elements. startElement does nothing, so all values land on the object created in the
 * constructor, and a repeated name overwrites the earlier value.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.ResultError;

public class ErrorResults implements GenericComplexType {

    private ResultError currentError;

    public ErrorResults() {
        // Created up front, so setValue can write to it without a null check.
        currentError = new ResultError();
    }

    public ResultError getCurrentError() {
        return currentError;
    }

    public void setCurrentError(ResultError currentError) {
        this.currentError = currentError;
    }

    @Override
    public void setValue(String atr, String val) {

        if (atr.equals("faultcode")) {
            currentError.setFaultcode(val);
        }

        if (atr.equals("faultactor")) {
            currentError.setFaultactor(val);
        }

        if (atr.equals("faultstring")) {
            currentError.setFaultstring(val);
        }

        if (atr.equals("detail")) {
            currentError.setDetail(val);
        }

    }

    @Override
    public void startElement(String atr) {

    }

}
