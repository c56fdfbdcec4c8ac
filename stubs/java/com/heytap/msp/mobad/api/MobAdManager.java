package com.heytap.msp.mobad.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInitListener;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the SDK is
 * started with an app key; ads fill only after that.
 */
public class MobAdManager {
    private static final MobAdManager sInstance = new MobAdManager();
    private String mAppKey;

    public static MobAdManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String appKey, InitParams params, IInitListener listener) {
        Log.i("MobAdManager", "init appKey=" + appKey + " debug=" + params.mDebug);
        mAppKey = appKey;
        if (isInited()) {
            listener.onSuccess();
        } else {
            listener.onFailed("empty app key");
        }
    }

    public boolean isInited() {
        return !TextUtils.isEmpty(mAppKey);
    }
}
