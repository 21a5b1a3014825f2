/*
 * Gson fills the one field from the JSON key access_token, and the getter returns that value
 * unchanged.
 */
package com.welrador.stb.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the OAuth token request (RestVirement.getAccessCode).
 */
public class AccessTokenReponse {

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    public String getAccessToken() {
        // Null when the response had no access_token key, since Gson leaves absent fields at their
        // default.
        return accessToken;
    }
}
