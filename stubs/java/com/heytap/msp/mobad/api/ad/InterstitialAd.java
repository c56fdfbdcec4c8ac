package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

/**
 * Stand-in for the Oppo ad SDK (not served): a full-screen image interstitial.
 */
public class InterstitialAd extends StandInAd {
    private IInterstitialAdListener mListener;

    public InterstitialAd(Activity activity, String unitId) {
        super(activity, unitId);
    }

    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        requestAd();
    }

    public void showAd() {
        show("AD", 0xFF1565C0);
    }

    void show(String word, int color) {
        // Shows a local colored placeholder, where the Oppo SDK shows an ad fetched from its
        // network.
        showFullScreen(placeholder(word, color, "关闭", () -> {
            if (removeShown()) {
                mListener.onAdClose();
            }
        }));
        mListener.onAdShow();
    }

    @Override
    void onFilled() {
        mListener.onAdReady();
    }

    @Override
    void onFailed(int code, String msg) {
        mListener.onAdFailed(code, msg);
    }
}
