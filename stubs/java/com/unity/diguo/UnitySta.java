package com.unity.diguo;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cocos2d.diguo.template.Utils;
import com.tinypiece.android.common.support.ADSupport;
import com.unity.diguo.iap.IUnityPurchase;
import com.unity.diguo.iap.IUnitySkuDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the maker's stats library (not served): it keeps the app's listener and records
 * the days the app was opened in the app's storage (context from Utils).
 */
public class UnitySta {
    private static final String PREFS = "unity_sta";
    private static final String KEY_OPEN_DAYS = "open_days";
    private static Listener sListener;

    public interface Listener {
        void onAdDidClick(@NonNull ADSupport.AdInfo adInfo, @Nullable String error);

        void onAdDidDismiss(@NonNull ADSupport.AdInfo adInfo, @Nullable String error);

        void onAdImpression(@NonNull ADSupport.AdInfo adInfo, @Nullable String error);

        void onAdRewarded(@NonNull ADSupport.AdInfo adInfo, @Nullable String error);

        void onIabPurchaseFailed(@NonNull String msg, @Nullable IUnitySkuDetails skuDetails, @Nullable String error);

        void onIapStartPurchase(@NonNull String purchaseId, @Nullable IUnitySkuDetails skuDetails);

        void onIapPurchased(@NonNull IUnityPurchase purchase, @NonNull IUnitySkuDetails skuDetails);
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    /** Records today as a day the app was opened. */
    public static void onAppOpen() {
        Set<String> days = new HashSet<>(openDays());
        days.add(today());
        prefs().edit().putStringSet(KEY_OPEN_DAYS, days).apply();
    }

    /** The number of distinct days before today that the app was opened. */
    public static int getAppOpenDays() {
        Set<String> days = openDays();
        return days.contains(today()) ? days.size() - 1 : days.size();
    }

    private static Set<String> openDays() {
        return prefs().getStringSet(KEY_OPEN_DAYS, new HashSet<String>());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
