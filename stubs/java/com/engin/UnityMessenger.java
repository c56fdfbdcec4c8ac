package com.engin;

import android.util.Log;

/**
 * Stand-in for the game engine's messenger (the engine is a host program, not rebuilt): it logs
 * the data the app sends to the engine.
 */
public class UnityMessenger {
    public static void onDataDidChange(String data) {
        Log.i("UnityMessenger", "onDataDidChange " + data);
    }
}
