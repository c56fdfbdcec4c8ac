package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/**
 * Stand-in for the Oppo ad SDK (not served): a banner; its view reports the impression once it
 * is attached, and its close control closes it.
 */
public class BannerAd extends StandInAd {
    private IBannerAdListener mListener;
    private View mAdView;

    public BannerAd(Activity activity, String unitId) {
        super(activity, unitId);
    }

    public void setAdListener(IBannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        requestAd();
    }

    public View getAdView() {
        return mAdView;
    }

    @Override
    void onFilled() {
        // Unlike the Oppo SDK, which shows an ad fetched from its network, this stub fills the
        // banner with a local colored placeholder.
        mAdView = placeholder("AD Banner", 0xFFE65100, "关闭", () -> mListener.onAdClose());
        mAdView.setOnClickListener(v -> mListener.onAdClick());
        mAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                mHandler.post(mListener::onAdShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        mListener.onAdReady();
    }

    @Override
    void onFailed(int code, String msg) {
        mListener.onAdFailed(code, msg);
    }
}
