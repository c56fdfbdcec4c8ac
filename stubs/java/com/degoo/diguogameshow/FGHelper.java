package com.degoo.diguogameshow;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Stand-in for the maker's device helper (not served): it logs the advertising id it is given
 * and reads the device's Android id; nothing here needs the context it is handed.
 */
public class FGHelper {

    public static void setContext(Context context) {
    }

    public static void setIDFA(String idfa) {
        Log.i("FGHelper", "setIDFA " + idfa);
    }

    public static String getSSAID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
