package com.welrador.stb.app;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

/**
 * The application: holds the session flag and the time of the session's last activity.
 */
public class STBApplication extends Application {

    private static STBApplication instance;
    private static boolean mIsConnected = false;
    private long mLastActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        App.INSTANCE.setApp(this);
    }

    public static STBApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getContextApplication() {
        return instance.getApplicationContext();
    }

    public static boolean ismIsConnected() {
        return mIsConnected;
    }

    public static void setmIsConnected(boolean isConnected) {
        mIsConnected = isConnected;
    }

    /** A session opens: its idle time counts from now. */
    public void start() {
        touch();
    }

    /** The user did something in the session. */
    public void touch() {
        mLastActivity = SystemClock.elapsedRealtime();
    }
}
