package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the callbacks that splash, banner and interstitial ads share.
 */
public interface IBaseAdListener {
    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();
}
