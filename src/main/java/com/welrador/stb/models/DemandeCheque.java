package com.welrador.stb.models;

/**
 * Reply to a cheque-book request: the "return" text of the response.
 */
public class DemandeCheque {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
