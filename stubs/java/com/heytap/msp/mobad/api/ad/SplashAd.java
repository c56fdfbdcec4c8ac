package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/**
 * Stand-in for the Oppo ad SDK (not served): a splash ad loads as it is made and shows itself
 * over the activity, the bottom area under it, until skipped or SHOW_MILLIS have passed.
 */
public class SplashAd extends StandInAd {
    static final long SHOW_MILLIS = 3000;
    private final ISplashAdListener mListener;
    private final SplashAdParams mParams;

    public SplashAd(Activity activity, String unitId, ISplashAdListener listener, SplashAdParams params) {
        super(activity, unitId);
        mListener = listener;
        mParams = params;
        requestAd();
    }

    @Override
    void onFilled() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(placeholder("AD Splash", 0xFFC62828, "跳过", this::dismiss),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        View bottomArea = mParams.getBottomArea();
        if (bottomArea != null) {
            layout.addView(bottomArea);
        }
        showFullScreen(layout);
        mListener.onAdShow(mUnitId);
        mHandler.postDelayed(this::dismiss, SHOW_MILLIS);
    }

    private void dismiss() {
        if (removeShown()) {
            mListener.onAdDismissed();
        }
    }

    @Override
    void onFailed(int code, String msg) {
        mListener.onAdFailed(code, msg);
    }
}
