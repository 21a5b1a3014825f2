package com.welrador.stb.models;

/**
 * The four parts of a SOAP fault, kept as sent.
 */
public class ResultError {
    private String faultcode, faultactor, faultstring, detail;

    public void setFaultcode(String faultcode) {
        this.faultcode = faultcode;
    }

    public void setFaultactor(String faultactor) {
        this.faultactor = faultactor;
    }

    public void setFaultstring(String faultstring) {
        this.faultstring = faultstring;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
