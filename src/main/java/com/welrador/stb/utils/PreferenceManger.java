/*
 * Single access point for the "MyPrefs" preference file. String values go through a
 * SecurePreferences object that is rebuilt on every call. Long, int, float and boolean values go
 * through plain SharedPreferences and are committed synchronously. getInstance replaces the static
 * context on every call, so all later reads and writes use the most recently passed context, and
 * getInstance must be called before any other method.
 */
package com.welrador.stb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManger {

	/**
	 * Last context given to getInstance; it is shared by all calls and is null until the first
	 * getInstance call.
	 */
	private static Context ctx;
	// //////////// PERMIT TO GET ACCESS //////////////////
	public static PreferenceManger getInstance(Context context) {

		ctx = context;
		if (mInstance == null)
			mInstance = new PreferenceManger();

		return mInstance;
	}

	// ////////////////MEMBER VARIABLE
	// PREFERENCE////////////////////////////

	private static PreferenceManger mInstance;

	SharedPreferences sharedpreferences;
	SecurePreferences sharedpreferencesSecure;

	public String getStringPreference(String Keyword) {
		// A new wrapper is built for each read with the same name, key and flag as
		// putStringPreference uses, so values written by one can be read by the other.
		sharedpreferencesSecure = new SecurePreferences(ctx, "MyPrefs", "SECURE_PREFS_KEY_PLACEHOLDER", true);
		return sharedpreferencesSecure.getString(Keyword);
	}

	public void putStringPreference(String Keyword, String text) {
		sharedpreferencesSecure = new SecurePreferences(ctx, "MyPrefs", "SECURE_PREFS_KEY_PLACEHOLDER", true);
		sharedpreferencesSecure.put(Keyword, text);
	}

	public long getLongPreference(String Key) {
		sharedpreferences = ctx.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// A missing key reads as 0, which looks the same as a stored 0.
		return sharedpreferences.getLong(Key, 0);

	}

	public void putLongPreference(String Keyword, long value) {
		sharedpreferences = ctx.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putLong(Keyword, value);
		// commit writes to disk before returning; its success result is ignored.
		editor.commit();
	}



	public int getIntPreference(String Key) {
		sharedpreferences = ctx.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// A missing key reads as 0.
		return sharedpreferences.getInt(Key, 0);

	}
	/**
	 * PLAFOND reads as 1000 until some value is stored.
	 */
	public float getPlafond() {
		sharedpreferences = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		return sharedpreferences
				.getFloat("PLAFOND", 1000f);



	}

	/**
	 * Stores 1000, the same value the getter returns when nothing is stored.
	 */
	public void setPlafond() {
		sharedpreferences = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putFloat("PLAFOND", 1000f);
		editor.commit();
	}
	public void setPlafond(float value) {
		sharedpreferences = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putFloat("PLAFOND", value);
		editor.commit();
	}
	public void putIntPreference(String Keyword, int value) {
		sharedpreferences = ctx.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt(Keyword, value);
		editor.commit();
	}

	public boolean getBooleanPreference(String Key) {
		sharedpreferences = ctx.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// A missing boolean reads as true, unlike the numeric getters, which read a missing key as
		// zero.
		return sharedpreferences.getBoolean(Key, true);

	}

	public void putBooleanPreference(String Keyword, boolean value) {
		sharedpreferences = ctx.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean(Keyword, value);
		editor.commit();
	}

}
