/*
 * Holds the single authorization code that Gson fills from the JSON key authorizationCode; callers
 * only read it back through the getter.
 */
package com.welrador.stb.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the authorization code request (RestVirement.getAuthorizationCode).
 */
public class AuthorizationCodeReponse {

    @SerializedName("authorizationCode")
    @Expose
    private String authorizationCode;

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
