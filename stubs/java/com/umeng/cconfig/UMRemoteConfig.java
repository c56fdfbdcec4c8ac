package com.umeng.cconfig;

import android.util.Log;

/**
 * Stand-in for Umeng's remote config (not served): it logs the settings it is given; with no
 * server to fetch from, it holds no values.
 */
public class UMRemoteConfig {
    private static final UMRemoteConfig sInstance = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return sInstance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        Log.i("UMRemoteConfig", "setConfigSettings autoUpdate=" + settings.isAutoUpdateModeEnabled());
    }
}
