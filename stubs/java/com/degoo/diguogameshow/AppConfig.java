package com.degoo.diguogameshow;

import android.content.Context;

/**
 * Stand-in for the maker's remote game settings (not served): a setting stored in the app's
 * storage under its name, else the default.
 */
public class AppConfig {
    private static final String PREFS = "app_config";

    public static float getGameFunctionSetting(Context context, String name, float defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(name, defaultValue);
    }
}
