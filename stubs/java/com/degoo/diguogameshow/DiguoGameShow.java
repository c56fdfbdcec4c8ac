package com.degoo.diguogameshow;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's cross-promotion library (not served): it keeps its context and logs the
 * values handed to it.
 */
public class DiguoGameShow {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static boolean isInited() {
        return sContext != null;
    }

    public static void pending(String key, String value) {
        Log.i("DiguoGameShow", "pending " + key + "=" + value);
    }
}
