// Stand-in for the Grant runtime-permission helper (com.anthonycr.grant).
package com.anthonycr.grant;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PermissionsResultAction {
    private final Set<String> waiting = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void waitFor(List<String> permissions) {
        waiting.addAll(permissions);
    }

    /** Returns true once the action has been answered: a denial, or the last awaited grant. */
    boolean onResult(String permission, int result) {
        if (!waiting.remove(permission)) {
            return false;
        }
        // onDenied and onGranted run right away on the calling thread, unlike Grant, which posts
        // them to the main looper.
        if (result != PackageManager.PERMISSION_GRANTED) {
            onDenied(permission);
            return true;
        }
        if (waiting.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
