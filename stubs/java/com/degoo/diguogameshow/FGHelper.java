package com.degoo.diguogameshow;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Stand-in for the maker's device helper (not served): it keeps the advertising id it is given
 * and reads the device's Android id.
 */
public class FGHelper {
    private static Context sContext;
    private static String sIdfa;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void setIDFA(String idfa) {
        sIdfa = idfa;
        Log.i("FGHelper", "setIDFA " + idfa);
    }

    public static String getSSAID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
