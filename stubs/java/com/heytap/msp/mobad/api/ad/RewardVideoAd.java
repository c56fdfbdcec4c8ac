package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.SystemClock;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 * Stand-in for the Oppo ad SDK (not served): a full-screen rewarded video whose play ends, and
 * earns the reward, after PLAY_MILLIS.
 */
public class RewardVideoAd extends StandInAd {
    static final long PLAY_MILLIS = 5000;
    private final IRewardVideoAdListener mListener;

    public RewardVideoAd(Activity activity, String unitId, IRewardVideoAdListener listener) {
        super(activity, unitId);
        mListener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        requestAd();
    }

    public void showAd() {
        final long start = SystemClock.uptimeMillis();
        showFullScreen(placeholder("AD Reward", 0xFF2E7D32, "关闭", () -> {
            if (removeShown()) {
                mListener.onVideoPlayClose(SystemClock.uptimeMillis() - start);
            }
        }));
        mListener.onVideoPlayStart();
        // Here play completes and rewards after a fixed PLAY_MILLIS, while the Oppo SDK plays a
        // fetched video to its own end.
        mHandler.postDelayed(() -> {
            mListener.onVideoPlayComplete();
            mListener.onReward();
        }, PLAY_MILLIS);
    }

    @Override
    void onFilled() {
        mListener.onAdSuccess();
    }

    @Override
    void onFailed(int code, String msg) {
        mListener.onAdFailed(code, msg);
    }
}
