package com.adjust.sdk.imei;

import android.util.Log;

/**
 * Stand-in for Adjust's IMEI plugin (not served): a device-id plugin, it only logs that reading
 * was enabled.
 */
public class AdjustImei {
    public static void readImei() {
        Log.d("AdjustImei", "readImei");
    }
}
