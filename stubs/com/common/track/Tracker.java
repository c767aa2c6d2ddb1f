/*
 * A stand-in for the maker's analytics service, which no registry serves: it sends nothing and
 * logs each counted event with its extras.
 */
package com.common.track;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Tracker {
    public static void onCountEvent(Context context, String event, Map<String, String> extras) {
        Log.i("Tracker", event + " " + extras);
    }
}
