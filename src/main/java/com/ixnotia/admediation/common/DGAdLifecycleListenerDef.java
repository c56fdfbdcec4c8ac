package com.ixnotia.admediation.common;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Activity events for the ad library; override those needed.
 */
public class DGAdLifecycleListenerDef {
    public void onResume(@NonNull Activity activity) {
    }
}
