/*
 * Wraps one private SharedPreferences file named "cheliang", read with defaults and written
 * asynchronously.
 */
package com.elrivio.cheliang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrivio.cheliang.CheLiangApp;

/**
 * The app's stored settings: login flag, login type and the logged-in user's JSON.
 */
public class SharedPrefUtils {
    private final SharedPreferences prefs;

    private SharedPrefUtils(Context context) {
        prefs = context.getSharedPreferences("cheliang", Context.MODE_PRIVATE);
    }

    public static SharedPrefUtils getInstance() {
        // Each call builds a new wrapper. Android returns the same SharedPreferences object for
        // the same file name, so every instance sees one set of values.
        return new SharedPrefUtils(CheLiangApp.Companion.getCONTEXT());
    }

    public String getString(String key) {
        // A missing key reads as an empty string, so absent and empty cannot be told apart.
        // getBoolean likewise reads a missing key as false.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right
        // afterwards already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
