package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the callbacks of a banner ad.
 */
public interface IBannerAdListener extends IBaseAdListener {
    void onAdReady();

    void onAdClose();
}
