/*
 * Holds one app-wide exception handler in a static field; each setExceptionHandler call replaces
 * the previous handler, and null clears it.
 */
package com.ixnotia.admediation;

import androidx.annotation.NonNull;

/**
 * Settings the app hands to the ad library.
 */
public class DGAdSetting {

    public interface ExceptionHandler {
        void onException(@NonNull Throwable e);

        String onDecryptString(@NonNull String msg);
    }

    static ExceptionHandler sExceptionHandler;

    public static void setExceptionHandler(ExceptionHandler handler) {
        sExceptionHandler = handler;
    }
}
