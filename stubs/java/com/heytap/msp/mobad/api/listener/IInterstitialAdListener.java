package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the callbacks of an interstitial image ad.
 */
public interface IInterstitialAdListener extends IBaseAdListener {
    void onAdReady();

    void onAdClose();
}
