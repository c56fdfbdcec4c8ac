package com.cocos2d.diguo.template;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.tinypiece.android.common.support.ADSupport;

/**
 * Stand-in for the maker's Firebase bridge (not served; Firebase is a sign-in and analytics
 * service that is not rebuilt): it logs what it is given.
 */
public class UnityFirebase {
    private static final String TAG = "UnityFirebase";
    private static final UnityFirebase sInstance = new UnityFirebase();

    public static UnityFirebase getInstance() {
        return sInstance;
    }

    public void initFirebase(Context context) {
        Log.i(TAG, "initFirebase " + context.getPackageName());
    }

    public static void setAttribution(AdjustAttribution attribution) {
        Log.i(TAG, "setAttribution " + attribution.network);
    }

    public static void logAdImpressionEvent(ADSupport.AdInfo adInfo) {
        Log.i(TAG, "logAdImpressionEvent " + adInfo.getPrice() + " " + adInfo.getCurrency());
    }
}
