package com.diguo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cocos2d.diguo.template.Utils;

/**
 * Stand-in for the maker's Oppo union sign-in library (not served; sign-in is a service that is
 * not rebuilt): it records the player's consent in the app's storage and signs in, telling the
 * login listener, once consent is recorded.
 */
public class OppoUnions {
    private static final String TAG = "OppoUnions";
    private static final String PREFS = "oppo_unions";
    private static final String KEY_CONSENT = "consent";
    private static LoginListener sLoginListener;

    public interface LoginListener {
        void loginSuccess();
    }

    public static void setLoginListener(LoginListener listener) {
        sLoginListener = listener;
    }

    /** Read with the app's context, so it answers before init. */
    public static boolean isConsent() {
        Context context = Utils.getContext();
        return context != null && prefs(context).getBoolean(KEY_CONSENT, false);
    }

    public static void init(Context context) {
        Log.i(TAG, "init");
        if (prefs(context).getBoolean(KEY_CONSENT, false)) {
            login();
        }
    }

    public static void onPrivacyAgreed(Activity activity) {
        prefs(activity).edit().putBoolean(KEY_CONSENT, true).apply();
        login();
    }

    private static void login() {
        Log.i(TAG, "login success");
        if (sLoginListener != null) {
            sLoginListener.loginSuccess();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
