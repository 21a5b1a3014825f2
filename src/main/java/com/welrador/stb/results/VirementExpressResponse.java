package com.welrador.stb.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the transfer submission: status "Processed", "Rejected" or other (then checked by
 * checkVirement), and the bank's message.
 */
public class VirementExpressResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
