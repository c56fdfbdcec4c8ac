package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the answer of MobAdManager.init.
 */
public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
