package com.adjust.sdk.oaid;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Adjust's OAID plugin (not served): a device-id plugin, it only logs that reading
 * was enabled.
 */
public class AdjustOaid {
    public static void readOaid(Context context) {
        Log.d("AdjustOaid", "readOaid");
    }
}
