/*
 * Holds a single message string with a getter and setter.
 */
package com.welrador.stb.models;

public class DemandeCarte {

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
