/*
 * Records screen views only by writing them to the Android log at info level.
 */
package com.daltaro.utils;

import android.util.Log;

public class AnalyticsUtils {
    private static final String TAG = AnalyticsUtils.class.getSimpleName();

    /**
     * Logs a screen view.
     */
    public static void logScreen(String screenName) {
        Log.i(TAG, "Screen view: " + screenName);
    }
}
