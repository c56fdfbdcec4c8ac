package com.tinypiece.android.common.support;

import android.util.Log;

/**
 * Stand-in for the maker's UI support library (not served): the system bars belong to the
 * engine's host screen, so hiding them is only logged.
 */
public class UISupport {
    private static final UISupport sInstance = new UISupport();

    public static UISupport getInstance() {
        return sInstance;
    }

    public void hideSystemUI() {
        Log.d("UISupport", "hideSystemUI");
    }
}
