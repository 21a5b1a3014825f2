/*
 * Holds one Message string with accessors and a toString that prints it in quotes, showing 'null'
 * when unset.
 */
package com.welrador.stb.models;

public class ConfirmationOTP {
    private String Message;

    @Override
    public String toString() {
        return "ConfirmationOTP{" +
                "Message='" + Message + '\'' +
                '}';
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
