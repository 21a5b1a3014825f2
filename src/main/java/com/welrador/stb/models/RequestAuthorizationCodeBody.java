/*
 * Carries the three values Gson writes under the JSON keys UserName, Password and AuthMethod, set
 * together by the constructor and changeable afterwards through setters.
 */
package com.welrador.stb.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestAuthorizationCodeBody {

    @SerializedName("UserName")
    @Expose
    String UserName;
    @SerializedName("Password")
    @Expose
    String Password;
    @SerializedName("AuthMethod")
    @Expose
    String AuthMethod;

    public RequestAuthorizationCodeBody(String userName, String password, String authMethod) {
        UserName = userName;
        // The password is held as a plain String for as long as this object lives.
        Password = password;
        AuthMethod = authMethod;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getAuthMethod() {
        return AuthMethod;
    }

    public void setAuthMethod(String authMethod) {
        AuthMethod = authMethod;
    }
}
