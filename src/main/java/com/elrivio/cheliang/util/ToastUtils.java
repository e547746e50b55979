package com.elrivio.cheliang.util;

import android.widget.Toast;

import com.elrivio.cheliang.CheLiangApp;

/**
 * Shows a short toast using the application context. Toast needs a Looper thread, so call this
 * from the main thread.
 */
public class ToastUtils {
    public static void show(String message) {
        Toast.makeText(CheLiangApp.Companion.getCONTEXT(), message, Toast.LENGTH_SHORT).show();
    }
}
