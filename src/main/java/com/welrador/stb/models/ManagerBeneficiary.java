/*
 * Wraps one message string, read and set through a getter and setter.
 */
package com.welrador.stb.models;

public class ManagerBeneficiary {

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
