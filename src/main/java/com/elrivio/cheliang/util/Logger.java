/*
 * Sends debug and error messages to the Android log under one fixed tag, gated by a static switch
 * that starts enabled.
 */
package com.elrivio.cheliang.util;

import android.util.Log;

public class Logger {
    private static String TAG = "LOG_TAG";
    private static boolean enabled = true;

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
    public static void error(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }

}
