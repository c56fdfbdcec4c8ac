package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): what its ads
 * share. A load answers on the main thread: filled when the SDK was started with an app key and
 * the unit id is set, else failed with an error code. A shown ad is a plain placeholder with a
 * word and a close control.
 */
abstract class StandInAd {
    static final int ERROR_NOT_INITED = 10001;
    static final int ERROR_NO_UNIT_ID = 10002;

    final Activity mActivity;
    final String mUnitId;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mShownView;

    StandInAd(Activity activity, String unitId) {
        mActivity = activity;
        mUnitId = unitId;
    }

    abstract void onFilled();

    abstract void onFailed(int code, String msg);

    void requestAd() {
        mHandler.post(() -> {
            if (!MobAdManager.getInstance().isInited()) {
                onFailed(ERROR_NOT_INITED, "SDK not initialised");
            } else if (TextUtils.isEmpty(mUnitId)) {
                onFailed(ERROR_NO_UNIT_ID, "empty unit id");
            } else {
                onFilled();
            }
        });
    }

    View placeholder(String word, int color, String closeWord, Runnable onClose) {
        FrameLayout layout = new FrameLayout(mActivity);
        layout.setBackgroundColor(color);
        TextView text = new TextView(mActivity);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        layout.addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(mActivity);
        close.setText(closeWord);
        close.setOnClickListener(v -> onClose.run());
        layout.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return layout;
    }

    void showFullScreen(View view) {
        mShownView = view;
        mActivity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the shown placeholder away and drops its pending events; false when none was shown. */
    boolean removeShown() {
        if (mShownView == null) {
            return false;
        }
        mHandler.removeCallbacksAndMessages(null);
        ((ViewGroup) mShownView.getParent()).removeView(mShownView);
        mShownView = null;
        return true;
    }

    public void destroyAd() {
        mHandler.removeCallbacksAndMessages(null);
        removeShown();
    }
}
