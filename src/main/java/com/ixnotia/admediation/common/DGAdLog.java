/*
 * Logs errors under the tag DGAd, with the text built by String.format from the arguments.
 */
package com.ixnotia.admediation.common;

import android.util.Log;

public class DGAdLog {
    private static final String TAG = "DGAd";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
