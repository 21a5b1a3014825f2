package com.welrador.stb.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welrador.stb.app.Constants;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the REST API, under the same base URL as the SOAP client.
 */
public class StbRestManager {

    public static final String URL_REST = Constants.BASE_URL + "rest/";

    public static Retrofit getRetroFit(Context context) throws KeyManagementException, NoSuchAlgorithmException {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(URL_REST)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit does itself on a device.
                .callbackExecutor(handler::post)
                .build();
    }
}
