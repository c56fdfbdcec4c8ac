package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the callbacks of an interstitial video ad.
 */
public interface IInterstitialVideoAdListener extends IInterstitialAdListener {
    void onVideoPlayComplete();
}
