// Stand-in for the SafeDK SDK's logger (not served by a public registry): writes the line to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
