/* A stand-in for the maker's com.common library, which no registry serves. */
package com.common.util;

import android.util.Log;

public class LOG {
    private static final String TAG = "LOG";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
