/*
 * Wraps either a HeyTap InterstitialAd or an InterstitialVideoAd, chosen once by clientOptions, as
 * a mediation interstitial placement. loadAd creates one SDK object with this as listener, and
 * onAdReady sets isLoaded so that hasCached and showAD can play it. showAD clears isLoaded, marks
 * the ad open and starts a one-shot timer whose callback reloads. The ad is treated as closed by
 * closeAndLoadVideo, reached from onAdClose or one second after any activity resume; it reports
 * the dismissal and reloads. Load failures are reported and retried after growing delays.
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
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

import java.util.concurrent.TimeUnit;

public class DGAdInterstitialPlacement extends DGAdPlacement implements IInterstitialVideoAdListener, IInterstitialAdListener {
    private InterstitialVideoAd  mInterstitialVideoAd;
    private String TAG = "DGAdInterstitialPlacement";
    private String mAdUnitId;
    private InterstitialAd mInterstitialAd;
    private boolean isLoaded = false;
    private boolean isLoading = false;
    /**
     * true selects InterstitialAd and false selects InterstitialVideoAd; it is set only in the
     * constructor, so loadAd and showAD always agree on which object to use.
     */
    private boolean mClientOptions;
    private int retryAttempt = 0;
    private DGAdTimer mTimeOutTimer;
    /**
     * Is false from showAD until closeAndLoadVideo runs, so the dismissal is reported once even
     * when both onAdClose and a resume reach it.
     */
    private boolean isVideoClose = true;
    public DGAdInterstitialPlacement(String name,String adUnitId,boolean clientOptions) {
        super(name, DGAdType.Interstitial);
        mAdUnitId = adUnitId;
        mClientOptions = clientOptions;
        // On every activity resume, closeAndLoadVideo is scheduled after 1000 ms; a shown ad then
        // counts as closed even if no onAdClose arrives.
        DGAdLifecycleManager.getInstance().addListener(new DGAdLifecycleListenerDef(){
            @Override
            public void onResume(@NonNull Activity activity) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeAndLoadVideo();
                    }
                }, 1000L);
            }
        });
    }

    public void closeAndLoadVideo(){
        if(!isVideoClose){
            if(this.getListener() != null){
                this.getListener().onPlacementDismissed(this,this.buildAdInfo());
            }
            loadAd();
            isVideoClose = true;
        }
    }

    private void startTimeOutTimer(){
        // Only one timer exists at a time; when it fires it calls loadAd, and loadAd stops and
        // drops the timer first.
        if(mTimeOutTimer == null){
            mTimeOutTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
                @Override
                public void run(DGAdTimer timer) {
                    loadAd();
                }
            },60 * 1000,false);
            mTimeOutTimer.scheduleNow();
        }
    }

    private void stopTimeOutTimer(){
        if(mTimeOutTimer != null){
            mTimeOutTimer.invalidate();
            mTimeOutTimer = null;
        }
    }

    @Override
    public boolean hasCached() {
        // Requires both an SDK object and a completed load, because isLoaded is cleared when the
        // ad is shown.
        return (this.mInterstitialAd != null || this.mInterstitialVideoAd != null) && isLoaded;
    }

    @Override
    public void showADByPlatforms(long interval) {
        // The interval argument is ignored.
        this.showAD(false);
    }

    @Override
    public void showAD(boolean overLogo) {
        Log.e(TAG,"showAD");
        if(hasCached()){
            // Clearing isLoaded before showing makes a second showAD report failed-to-show rather
            // than replay the same ad.
            isLoaded = false;
            isVideoClose = false;
            this.startTimeOutTimer();
            if(mClientOptions){
                mInterstitialAd.showAd();
            }else{
                mInterstitialVideoAd.showAd();
            }
        }else{
            if(this.getListener() != null){
                this.getListener().onPlacementFailedToShow(this,this.buildAdInfo());
            }
        }

    }

    public void loadAd(Activity activity) {
        Log.e(TAG,"loadAdloadAdloadAd"+mAdUnitId);
        this.loadAd();
    }

    private void loadAd(){
        // Any load attempt cancels the timeout timer, including one that returns early because an
        // ad is already loaded or loading.
        stopTimeOutTimer();
        if(isLoaded){
            return ;
        }
        if(isLoading){
            return;
        }

        isLoading = true;

        // Both objects are destroyed whichever mode is active, before a new one is created.
        if(mInterstitialAd != null){
            mInterstitialAd.destroyAd();
        }

        if(mInterstitialVideoAd != null){
            mInterstitialVideoAd.destroyAd();
        }

        if(mClientOptions){
            this.mInterstitialAd = new InterstitialAd(DGAdUtils.getActivity(),mAdUnitId);
            this.mInterstitialAd.setAdListener(this);
            this.mInterstitialAd.loadAd();
        }else{
            // The video ad takes its listener through its constructor, while InterstitialAd needs
            // setAdListener.
            mInterstitialVideoAd = new InterstitialVideoAd(DGAdUtils.getActivity(),mAdUnitId,this);
            mInterstitialVideoAd.loadAd();
        }
    }

    public DGAdInfo buildAdInfo() {
        DGAdInfo adInfo = new DGAdInfo();
        adInfo.setmPlatform(DGAdPlatform.Oppo);
        adInfo.setmAdType(DGAdType.Interstitial);
        adInfo.setmIsSubs(false);
        adInfo.setmPlatformId(mAdUnitId);
        adInfo.setmGrade(DGAdCacheGroupGrade.High);

        return adInfo;
    }

    @Override
    public void onAdFailed(String s) {
        Log.e("DGOppoAdInterstitial","onAdFailed");

    }

    @Override
    public void onAdReady() {
        // A successful load resets the retry count, so the next failure starts from the shortest
        // delay.
        retryAttempt = 0;
        isLoaded = true;
        isLoading = false;

        if(this.getListener() != null){
            this.getListener().onPlacementFilled(this,this.buildAdInfo());
        }
    }

    @Override
    public void onAdClose() {
        Log.e("DGOppoAdInterstitial","onAdClose");
        closeAndLoadVideo();
    }

    @Override
    public void onAdShow() {
        Log.e("DGOppoAdInterstitial","onAdShow");
        if(this.getListener() != null){
            this.getListener().onPlacementImpression(this,this.buildAdInfo(),null);
        }
    }

    @Override
    public void onAdFailed(int i, String s) {
        Log.e(TAG,"onAdFailed"+i+s);
        // A load failure is reported to the listener as failed-to-show before the retry is
        // scheduled.
        if(this.getListener() != null){
            this.getListener().onPlacementFailedToShow(this,this.buildAdInfo());
        }
        retryAttempt++;
        isLoading = false;
        long delayMillis;
        // Same schedule as the banner: with intervals {5, 10} the third failure uses index min(2,
        // 1) = 1 (10 s); with no intervals, the second failure waits max(6, 4) = 6 s.
        if(this.getIntervals().length > 0) {
            int index = Math.min(retryAttempt - 1, this.getIntervals().length - 1);
            long retryDelay = this.getIntervals()[index];
            delayMillis = TimeUnit.SECONDS.toMillis(retryDelay);
        }else {
            long secondTime = (long) Math.max(6, Math.pow(2, Math.min(6, retryAttempt)));
            delayMillis = TimeUnit.SECONDS.toMillis(secondTime);
        }
        // A new Handler is made for each failure and nothing here cancels it, so the retry always
        // runs loadAd, which still applies its flag checks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onVideoPlayComplete() {

    }

    @Override
    public void onAdClick() {
        if(this.getListener() != null){
            this.getListener().onPlacementClick(this,this.buildAdInfo(),null);
        }
    }
}
