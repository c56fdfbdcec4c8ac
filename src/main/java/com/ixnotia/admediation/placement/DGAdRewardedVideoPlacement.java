/*
 * Wraps one rewarded video ad unit: it loads an ad through the SDK's RewardVideoAd, reports fill,
 * show, click, reward and dismissal to the placement listener, and reloads after each close or
 * failure. Two flags drive loading: isLoading blocks overlapping requests and isLoaded marks a
 * ready ad. Each show resets isVideoClose and isReceiveRewarded, so dismissal and reward are each
 * reported once per play. Dismissal can come from the SDK's close callbacks or from an activity
 * resume one second later, and whichever arrives first wins. A failed load retries after a delay
 * taken from the placement's intervals or from a backoff.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.common.DGAdLifecycleListenerDef;
import com.ixnotia.admediation.common.DGAdLifecycleManager;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import java.util.concurrent.TimeUnit;

public class DGAdRewardedVideoPlacement extends DGAdPlacement implements IRewardVideoAdListener {
    private String TAG = DGAdRewardedVideoPlacement.class.getSimpleName();
    private boolean isLoaded = false;
    private boolean isLoading = false;
    /**
     * Counts failed loads since the last success; it picks the retry delay in onAdFailed and is
     * reset to 0 in onAdSuccess.
     */
    private int retryAttempt = 0;

    private String mAdUnitId;
    private RewardVideoAd mRewardVideoAd;
    private RewardVideoAdParams rewardVideoAdParams;

    public DGAdRewardedVideoPlacement(String placementID, String oppoAdUnitID) {
        super(placementID, DGAdType.RewardedVideo);
        // On resume this calls closeAndLoadVideo, which does nothing unless a shown video has not
        // yet been reported as closed.
        DGAdLifecycleManager.getInstance().addListener(new DGAdLifecycleListenerDef(){
            @Override
            public void onResume(@NonNull Activity activity) {
                //延迟1s后关闭并重新加载视频
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeAndLoadVideo();
                    }
                }, 1000);
            }
        });
        mAdUnitId = oppoAdUnitID;
        init();
    }

    private void init(){

        // Built once with a 3000 ms fetch timeout; every load reuses these parameters.
        rewardVideoAdParams = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3000L)
                .build();
    }

    private boolean isReceiveRewarded = false;
    /**
     * Starts true so that a resume or close before the first show reports no dismissal.
     */
    private boolean isVideoClose = true;
    @Override
    public boolean hasCached() {
        return mRewardVideoAd!=null && isLoaded;
    }

    public void loadAd(Activity activity) {
        Log.e(TAG, "loadAd");
        loadAd();
    }

    @Override
    public void showAD(boolean hasPreload) {
        Log.e(TAG, "showAD");
        if (hasCached()){
            // Clearing isLoaded before showing lets the reload after close go ahead, since loadAd
            // returns early while isLoaded is true.
            isLoaded = false;
            isVideoClose = false;
            isReceiveRewarded = false;
            mRewardVideoAd.showAd();
        } else {
            if (this.getListener() != null) {
                this.getListener().onRewardedVideoDidFailToPlay(this, buildAdInfo());
            }
        }
    }

    private void loadAd(){

        // Either flag stops a new request: a ready ad is kept until it is shown, and a load in
        // flight is not duplicated.
        if (isLoaded) return;
        if (isLoading) return;
        isLoading = true;
        if (mRewardVideoAd != null){
            mRewardVideoAd.destroyAd();
        }
        mRewardVideoAd = new RewardVideoAd(DGAdUtils.getActivity(), mAdUnitId, this);
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

    public DGAdInfo buildAdInfo(){

        DGAdInfo adInfo = new DGAdInfo();
        adInfo.setmPlatform(DGAdPlatform.Oppo);
        adInfo.setmAdType(DGAdType.RewardedVideo);
        adInfo.setmIsSubs(false);
        adInfo.setmPlatformId(mAdUnitId);
        adInfo.setmGrade(DGAdCacheGroupGrade.High);

        return adInfo;
    }

    @Override
    public void onAdSuccess() {
        Log.e(TAG, "onAdSuccess");
        // A success resets the count, so the next failure starts again at the shortest delay.
        retryAttempt = 0;
        isLoaded = true;
        isLoading = false;
        if (this.getListener() != null) {
            this.getListener().onPlacementFilled(this, buildAdInfo());
        }
    }
    @Override
    public void onAdFailed(String message) {

    }

    @Override
    public void onAdFailed(int code, String msg) {
        Log.e(TAG, "onAdFailed :  code "+code+", msg "+msg);
        retryAttempt++;
        // Clearing isLoading lets the delayed loadAd below start a fresh request.
        isLoading = false;

        if (this.getListener() != null) {
            this.getListener().onPlacementFailedToShow(this, buildAdInfo());
        }

        long delayMillis;
        // With intervals of 5, 10 and 30 seconds, the first failure waits 5 s and the second 10 s.
        // The fifth uses offset min(4, 2) = 2, so it waits 30 s; the last interval repeats for
        // every later failure.
        if (getIntervals().length > 0) {
            int offset = Math.min(retryAttempt-1, getIntervals().length-1);
            delayMillis = TimeUnit.SECONDS.toMillis(getIntervals()[offset]);
        } else {
            // The wait is 2 to the power of the attempt, capped at 2^6, but never under 6 s:
            // attempts 1 and 2 give 6 s, attempt 3 gives 8 s, and attempt 6 or more gives 64 s.
            final long duration = (long) Math.max(6, Math.pow(2, Math.min(6, retryAttempt)));
            delayMillis = TimeUnit.SECONDS.toMillis(duration);
        }

        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                }, delayMillis);
    }

    @Override
    public void onAdClick(long l) {

        if (this.getListener() != null) {
            this.getListener().onPlacementClick(this, buildAdInfo(), null);
        }
    }

    @Override
    public void onLandingPageOpen() {

    }

    @Override
    public void onLandingPageClose() {
        Log.e(TAG, "onLandingPageClose ");
        closeAndLoadVideo();
    }

    @Override
    public void onVideoPlayStart() {
        if (this.getListener() != null) {
            this.getListener().onPlacementImpression(this, buildAdInfo(), null);
        }
    }

    @Override
    public void onVideoPlayComplete() {
        Log.e(TAG, "onVideoPlayComplete ");
        /**
         * 用isReceiveRewarded防止奖励重复下发
         */
        if (!isReceiveRewarded) {
            if (this.getListener() != null) {
                this.getListener().onRewardedVideoPlayCompleted(this, buildAdInfo());
            }
        }
        isReceiveRewarded = true;
    }



    @Override
    public void onVideoPlayClose(long l) {
        Log.e(TAG, "onVideoPlayClose ");
        closeAndLoadVideo();
    }

    @Override
    public void onVideoPlayError(String message) {
        Log.e(TAG, "onVideoPlayError ");
        if (this.getListener() != null) {
            this.getListener().onPlacementFailedToShow(this, buildAdInfo());
        }
        // isLoaded was cleared when the video was shown, so this request goes ahead unless a load
        // is already running.
        loadAd();
    }

    @Override
    public void onReward(Object... objects) {
        Log.e(TAG, "onReward ");

        // Shares isReceiveRewarded with onVideoPlayComplete, so a play that triggers both
        // callbacks reports completion once; showAD clears the flag for the next play.
        if (!isReceiveRewarded) {
            if (this.getListener() != null) {
                this.getListener().onRewardedVideoPlayCompleted(this, buildAdInfo());
            }
        }
        isReceiveRewarded = true;

    }

    public void closeAndLoadVideo() {
        Log.e(TAG, "closeAndLoadVideo");
        // isVideoClose is false only between showAD and the first close, so the SDK close, the
        // landing page close and the delayed resume together yield one dismissal and one reload
        // per show.
        if (!isVideoClose) {
            Log.e(TAG, "closeAndLoadVideo11111");
            if (this.getListener() != null) {
                this.getListener().onPlacementDismissed(this, buildAdInfo());
            }
            loadAd();
            isVideoClose = true;
        }
    }
}
