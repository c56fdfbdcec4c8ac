package com.cocos2d.diguo.template;

import android.content.Context;

/**
 * Stand-in for the maker's game template library (not served): the app context and array
 * lookups.
 */
public class Utils {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /** The index of value in array, or -1. */
    public static int indexOf(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
