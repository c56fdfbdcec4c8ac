package com.ixnotia.admediation.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The ad library's context, activity, main thread and manifest meta-data.
 */
public class DGAdUtils {
    private static final String AD_PARENT_TAG = "dgad_parent_layout";
    private static Context sContext;
    private static Activity sActivity;

    /** The activity handed in here is the one ads are shown on. */
    public static void setContext(Context context) {
        sContext = context;
        if (context instanceof Activity) {
            sActivity = (Activity) context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /** Before any context is handed in, the process name, which is the package of the app. */
    public static String getPackageName() {
        if (sContext != null) {
            return sContext.getPackageName();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }

    /** The application's meta-data value as text, or null when it is missing. */
    public static String getMetaData(Context context, String key) {
        Object value = getMetaDataValue(context, key);
        return value == null ? null : String.valueOf(value);
    }

    /** A number stored in the meta-data (or its text) as a long, else the default. */
    public static long getMetaDataLong(Context context, String key, long defaultValue) {
        Object value = getMetaDataValue(context, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defaultValue : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static Object getMetaDataValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** Moves child into parent on the main thread. */
    public static void addView(final ViewGroup parent, final View child) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (child.getParent() instanceof ViewGroup) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                parent.addView(child);
            }
        });
    }

    /** A full-screen overlay on the current activity that ad views are put in; made once per activity. */
    public static RelativeLayout getAdParentLayout() {
        if (sActivity == null) {
            return null;
        }
        View existing = sActivity.getWindow().getDecorView().findViewWithTag(AD_PARENT_TAG);
        if (existing instanceof RelativeLayout) {
            return (RelativeLayout) existing;
        }
        RelativeLayout layout = new RelativeLayout(sActivity);
        layout.setTag(AD_PARENT_TAG);
        sActivity.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
