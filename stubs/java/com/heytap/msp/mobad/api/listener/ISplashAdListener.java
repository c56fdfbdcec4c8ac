package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the callbacks of a splash ad.
 */
public interface ISplashAdListener extends IBaseAdListener {
    void onAdShow(String transportData);

    void onAdDismissed();
}
