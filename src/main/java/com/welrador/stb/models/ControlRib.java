package com.welrador.stb.models;

/**
 * Reply to a RIB check: the "return" text of the response.
 */
public class ControlRib {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
