/*
 * Lazily builds one Picasso instance and keeps it in a static field, so every caller of
 * getInstance shares it. The private constructor does not return the instance; it stores it as a
 * side effect. The instance uses an OkHttp3-based downloader and a listener that ignores failed
 * loads. Exceptions from setting up the TLS context propagate out of getInstance.
 */
package com.welrador.stb.utils;

import android.content.Context;
import android.net.Uri;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class PicassoTrustAll {
    /**
     * Shared instance, written only by the constructor.
     */
    private static Picasso mInstance;

    private PicassoTrustAll(final Context context) throws NoSuchAlgorithmException, KeyManagementException {
        final OkHttpClient client = new OkHttpClient();
        client.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        final SSLContext sslContext = SSLContext.getInstance("TLS");

        // Null trust managers make the context use the platform's default certificate validation
        sslContext.init(null, null, new SecureRandom());
        client.setSslSocketFactory(sslContext.getSocketFactory());
        // Assigning the static field is how getInstance gets the result, because the constructed
        // PicassoTrustAll object itself is thrown away.
        mInstance = new Picasso.Builder(context)

                .downloader(new OkHttp3Downloader(new okhttp3.OkHttpClient()))
                .listener(new Picasso.Listener() {
                    // Failed loads are ignored here, so nothing is reported to the app.
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                    }
                })
                .build();

    }

    /**
     * Only the context from the first successful call is used to build the instance; contexts
     * passed in later calls are ignored.
     */
    public static Picasso getInstance(final Context context) throws KeyManagementException, NoSuchAlgorithmException {
        if( mInstance == null) {
            new PicassoTrustAll(context);
        }
        return mInstance;
    }
}
