package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

/**
 * Stand-in for the Oppo ad SDK (not served): a full-screen video interstitial whose play ends
 * after PLAY_MILLIS.
 */
public class InterstitialVideoAd extends StandInAd {
    static final long PLAY_MILLIS = 5000;
    private final IInterstitialVideoAdListener mListener;

    public InterstitialVideoAd(Activity activity, String unitId, IInterstitialVideoAdListener listener) {
        super(activity, unitId);
        mListener = listener;
    }

    public void loadAd() {
        requestAd();
    }

    public void showAd() {
        showFullScreen(placeholder("AD Video", 0xFF6A1B9A, "关闭", () -> {
            if (removeShown()) {
                mHandler.removeCallbacksAndMessages(null);
                mListener.onAdClose();
            }
        }));
        mListener.onAdShow();
        mHandler.postDelayed(mListener::onVideoPlayComplete, PLAY_MILLIS);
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
