package com.welrador.stb.models;

/**
 * Reply to a device registration for transfers: the "return" text of the response.
 */
public class DeviceVirementAuthorize {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
