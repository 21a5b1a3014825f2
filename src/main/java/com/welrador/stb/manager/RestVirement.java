/*
 * Declares the express-transfer endpoints for Retrofit: each method returns a Call that the caller
 * must execute or enqueue. Every header value is passed on each call. The two auth endpoints are
 * the only ones sent without an Authorization header. Responses are mapped onto the listed
 * response classes by the converter configured on the Retrofit instance.
 */
package com.welrador.stb.manager;

import com.google.gson.JsonObject;
import com.welrador.stb.models.AccessTokenReponse;
import com.welrador.stb.models.AuthorizationCodeReponse;
import com.welrador.stb.models.CheckVirementResponse;
import com.welrador.stb.results.AccountVerificationResponse;
import com.welrador.stb.results.VirementExpressResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * REST side of the express transfer, relative to StbRestManager's base URL.
 */
public interface RestVirement {

    /**
     * The rib fills the path segment and Retrofit URL-encodes it, so "12 34" becomes
     * accounts/12%2034.
     */
    @GET("accounts/{rib}")
    Call<AccountVerificationResponse> getAccountDetails(@Header("Authorization") String authorization, @Path("rib") String rib);

    /**
     * The JSON body is sent as given, with the Content-Type passed in.
     */
    @POST("virements")
    Call<VirementExpressResponse> sendVirementExpressPart(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject body);

    /**
     * Looks up one transfer by the unique id placed in the path.
     */
    @GET("virements/{idUnique}")
    Call<CheckVirementResponse> checkVirement(@Header("Authorization") String authorization, @Path("idUnique") String idUnique);

    /**
     * Takes no Authorization header, unlike the account and transfer calls.
     */
    @POST("auth/code")
    Call<AuthorizationCodeReponse> getAuthorizationCode(@Header("Content-Type") String contentType, @Body JsonObject body);

    @POST("auth/token")
    Call<AccessTokenReponse> getAccessCode(@Header("Content-Type") String contentType, @Body JsonObject body);
}
