package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

/**
 * Stand-in for the Oppo ad SDK (not served): a full-screen video interstitial whose play ends
 * after PLAY_MILLIS.
 */
public class InterstitialVideoAd extends InterstitialAd {
    static final long PLAY_MILLIS = 5000;
    private final IInterstitialVideoAdListener mListener;

    public InterstitialVideoAd(Activity activity, String unitId, IInterstitialVideoAdListener listener) {
        super(activity, unitId);
        setAdListener(listener);
        mListener = listener;
    }

    @Override
    public void showAd() {
        show("AD Video", 0xFF6A1B9A);
        mHandler.postDelayed(mListener::onVideoPlayComplete, PLAY_MILLIS);
    }
}
