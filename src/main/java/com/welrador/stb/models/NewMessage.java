package com.welrador.stb.models;

/**
 * Reply to a sent message: the "return" text of the response.
 */
public class NewMessage {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
