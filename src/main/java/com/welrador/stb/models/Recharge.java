package com.welrador.stb.models;

/**
 * Outcome of a mobile top-up ("statut" and "message" of the response).
 */
public class Recharge {

    private String status;
    private String message;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
