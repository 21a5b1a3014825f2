package com.welrador.stb.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the RIB owner lookup: a null status means the account was found.
 */
public class AccountVerificationResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("owners")
    @Expose
    private Owner owners;

    public String getStatus() {
        return status;
    }

    public Owner getOwners() {
        return owners;
    }

    public static class Owner {

        @SerializedName("displayName")
        @Expose
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }
    }
}
