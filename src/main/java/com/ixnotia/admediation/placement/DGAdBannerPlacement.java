/*
 * Wraps a HeyTap mobad BannerAd as a mediation banner placement that draws into one shared
 * DGAdBannerView. showAD marks the placement shown and calls loadAd. loadAd clears the view,
 * destroys any earlier BannerAd and starts a new one with this object as its listener. The SDK
 * callbacks drive the rest: onAdReady inserts the ad view and reports a fill, onAdFailed schedules
 * a delayed retry of loadAd, and onAdClose tears down and reloads. The isLoad and isLoading flags
 * gate loadAd, and deStoryView clears both and drops pending retries. setFrame and the private
 * layout getters size and place the view around a fixed 300x250 dp frame.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import java.util.concurrent.TimeUnit;

public class DGAdBannerPlacement extends DGAdPlacement implements IBannerAdListener {
    private BannerAd mBannerAd;
    /**
     * Border thickness in dp; setFrame multiplies it by density and subtracts it twice from the
     * width and height when scaling the inner Bbanner layout.
     */
    private int mBorderWidth = 4;

    private DGAdBannerView mBannerView = null;
    private RelativeLayout mBorderLayout = null;
    private RelativeLayout mBbannerLayout = null;
    private RelativeLayout mAdFlagLayout = null;
    private String TAG = "DGAdBannerPlacement";
    /**
     * Set by showAD and cleared by hideAD; while it is true, showAD does nothing and
     * resumeRefreshTimer is allowed to call loadAd.
     */
    private boolean mShown                   = false;
    private int mRefresh = -1;
    /**
     * isLoading is true from a loadAd request until a ready or failure callback, and isLoad stays
     * true after onAdReady; either one makes loadAd return without a request.
     */
    private boolean isLoading = false;
    private Activity mActivity = DGAdUtils.getActivity();
    /**
     * Counts consecutive load failures, is reset by onAdReady, and picks the retry delay in
     * onAdFailed.
     */
    private int retryAttempt;
    private String mUnitId;
    private boolean isLoad;
    /**
     * Created on the first failure and then reused, so deStoryView can cancel every retry posted
     * on it; the no-argument Handler binds to the calling thread's Looper.
     */
    private Handler mRetryHandler;
    public DGAdBannerPlacement(String name,String unitId,int refresh){
        super(name, DGAdType.Banner);
        mRefresh = refresh;
        mUnitId = unitId;
        // Builds the banner view and attaches it to the ad parent layout as soon as the placement
        // is constructed.
        mBannerView = this.getBannerView();
    }

    @Override
    public boolean hasCached() {
        // The view is non-null from construction on, so this does not show whether an ad has
        // actually loaded.
        return this.mBannerView != null;
    }

    public void cleanAd() {
        this.getTokens().clear();
        hideAD();
    }

    @Override
    public void hideAD() {
        Log.e(TAG,"hideAD");
        // Hiding before showAD or hiding twice returns here without touching the view.
        if (!mShown) {
            return;
        }

        mShown = false;
        this.mBannerView.removeAllViews();
        this.mBannerView.setVisibility(View.GONE);
        // Destroying the ad and cancelling retries here keeps a hidden placement from refilling;
        // isLoad is also cleared so a later showAD can load again.
        this.deStoryView();
    }

    @Override
    public void pauseRefreshTimer() {
        super.pauseRefreshTimer();
        Log.e(TAG,"pauseRefreshTimer");
        // Pausing only hides the view; the BannerAd, the flags and any pending retry are left as
        // they are.
        this.mBannerView.setVisibility(View.GONE);
    }

    @Override
    public void resumeRefreshTimer() {
        super.resumeRefreshTimer();
        Log.e(TAG,"resumeRefreshTimer");
        this.mBannerView.setVisibility(View.VISIBLE);

        // The view becomes visible even when not shown, but a reload is only attempted for a shown
        // placement, and loadAd still skips it if an ad is loaded or loading.
        if(!mShown){
            return;
        }
        loadAd();
    }

    @Override
    protected void stopRefreshTimer() {
        super.stopRefreshTimer();
        Log.e(TAG,"stopRefreshTimer");
        this.deStoryView();
    }

    @Override
    public void showAD(boolean force) {
        // The parent is always passed false, whatever force is.
        super.showAD(false);
        Log.e(TAG,"showAD");

        if (this.mShown || !this.isEnabled()) {
            return;
        }
        this.mShown = true;
        // loadAd sets isLoading first, so the loadAd reached through resumeRefreshTimer on the
        // next line returns at its isLoading check.
        this.loadAd();
        this.resumeRefreshTimer();
    }

    public void loadAd() {
        // After a successful fill, nothing reloads until onAdFailed, onAdClose or deStoryView
        // clears isLoad.
        if(isLoad){
            return ;
        }
        if(isLoading){
            return;
        }
        Log.e(TAG,"loadAd");
        isLoading = true;

        // Clearing the old ad view is handed to DGAdUtils.runOnUIThread, because view changes
        // belong on the UI thread.
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mBannerView.removeAllViews();
            }
        });

        // The previous SDK ad is destroyed before it is replaced, so only one BannerAd is held at
        // a time.
        if(mBannerAd != null){
            mBannerAd.destroyAd();
        }

        mBannerAd = new BannerAd(DGAdUtils.getActivity(),mUnitId);
        mBannerAd.setAdListener(this);
        mBannerAd.loadAd();


    }


    /**
     * This overload is empty; load failures are handled only by the (int, String) overload below.
     */
    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdReady() {
        Log.e(TAG,"onAdLoaded");
        isLoad = true;
        retryAttempt = 0;
        isLoading = false;
        // The SDK's own ad view is inserted as a child of the shared banner view.
        DGAdUtils.addView(mBannerView,mBannerAd.getAdView());
        if(this.mListener != null){
            this.mListener.onPlacementFilled(this, buildAdInfo());
        }
    }

    @Override
    public void onAdClose() {
        Log.e(TAG,"onAdClose");
        // deStoryView clears both flags, so the next line's loadAd is not blocked by isLoad and
        // requests a fresh banner.
        deStoryView();
        loadAd();
    }

    @Override
    public void onAdShow() {
        Log.e(TAG,"onAdShow"+mBannerView.getChildCount());
        if(this.mListener != null){
            this.mListener.onPlacementImpression(this, buildAdInfo(),null);
        }
    }

    @Override
    public void onAdFailed(int i, String s) {
        Log.e(TAG,"onAdFailed"+i+s);
        isLoad = false;
        // With intervals {5, 10, 30}, failure 1 uses index 0 (5 s) and failure 4 uses index min(3,
        // 2) = 2 (30 s); with no intervals the delay is 2^min(6, n) seconds, floored at 6, so n=1
        // gives 6 s, n=3 gives 8 s and n≥6 gives 64 s.
        retryAttempt++;
        isLoading = false;
        long delayMillis;
        if(this.getIntervals().length > 0) {
            int index = Math.min(retryAttempt - 1, this.getIntervals().length - 1);
            long retryDelay = this.getIntervals()[index];
            delayMillis = TimeUnit.SECONDS.toMillis(retryDelay);
        }else {
            long secondTime = (long) Math.max(6, Math.pow(2, Math.min(6, retryAttempt)));
            delayMillis = TimeUnit.SECONDS.toMillis(secondTime);
        }
        if (mRetryHandler == null) {
            mRetryHandler = new Handler();
        }
        // The retry calls loadAd, so it still goes through the same flag checks.
        mRetryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdClick() {
        if(this.mListener != null){
            this.mListener.onPlacementClick(this, buildAdInfo(),null);
        }
    }

    /**
     * Tears down only the SDK side; children of mBannerView stay until hideAD or the next loadAd
     * removes them.
     */
    public void deStoryView() {
        // Clearing both flags lets the next loadAd go ahead; a pending retry is dropped.
        isLoading = false;
        isLoad = false;
        if (null != this.mRetryHandler) {
            this.mRetryHandler.removeCallbacksAndMessages(null);
        }
        if (null != this.mBannerAd) {
            this.mBannerAd.destroyAd();
        }
    }

    /**
     * Each call builds a new DGAdInfo with fixed platform, type and grade plus this unit id; it is
     * used for every listener report.
     */
    public DGAdInfo buildAdInfo() {
        DGAdInfo adInfo = new DGAdInfo();
        adInfo.setmPlatform(DGAdPlatform.Oppo);
        adInfo.setmAdType(DGAdType.Banner);
        adInfo.setmIsSubs(false);
        adInfo.setmPlatformId(mUnitId);
        adInfo.setmGrade(DGAdCacheGroupGrade.High);

        return adInfo;
    }

    public DGAdBannerView getBannerView() {
        if (this.mBannerView == null) {
            Context context = DGAdUtils.getContext();
            this.mBannerView = new DGAdBannerView(context);
        }
        // When the parent layout is missing, the view stays detached and the problem is only
        // logged; each later call tries to attach it again.
        if (this.mBannerView.getParent() == null) {
            RelativeLayout adParentLayout = DGAdUtils.getAdParentLayout();
            if (adParentLayout != null) {
                adParentLayout.addView(this.mBannerView);
            } else {
                DGAdLog.e("adParentLayout is null!");
            }
        }

        return this.mBannerView;
    }

    public void setPosition(boolean hasSafeArea, DGAdAnchor anchor) {
        this.getBannerView().setPosition(hasSafeArea, anchor);
    }

    public void setFrame(float offX, float offY, float width, float height, boolean hasSafeArea) {
        Context context = DGAdUtils.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // The frame is always 300x250 dp in pixels, whatever width and height are passed; at
        // density 2 this is 600x500 px.
        float realBannerWidth = 300 * density;
        float realBannerHeight = 250 * density;

        // At density 2 with offX 0 and width 640, originX = 0 - (600 - 640) / 2 = 20; the same
        // centring sets originY to offY ± (500 - height) / 2 depending on hasSafeArea.
        final float originX = offX - (realBannerWidth - width) / 2;
        float originY = 0;

        if (hasSafeArea) {  //顶对齐
            originY = offY + (realBannerHeight - height) / 2;
        } else {   //底对齐
            originY = offY - (realBannerHeight - height) / 2;
        }
        this.getBannerView().setFrame(originX, originY, realBannerWidth, realBannerHeight, hasSafeArea);

        // This block runs only when getAdtype() reports Bbanner, while the constructor registers
        // the placement as Banner.
        if (DGAdType.Bbanner == this.getAdtype()) {
            float borderWidth = mBorderWidth * density;
            float scaleWidth = (width) / realBannerWidth;
            float scaleHeight = height / realBannerHeight;

            this.getBorderLayout().setScaleX(scaleWidth);
            this.getAdFlagLayout().setScaleX(scaleWidth);
            this.getBorderLayout().setScaleY(scaleHeight);
            this.getAdFlagLayout().setScaleY(scaleHeight);

            // When the requested box is bigger than 300x250 dp on either axis, the frame is reset
            // to the requested box itself.
            if (scaleWidth > 1.0 || scaleHeight > 1.0) {
                this.getBannerView().setFrame(offX, offY, width, height, hasSafeArea);
            }

            // The inner layout is scaled to the area inside the border: at density 2 the border is
            // 8 px, so a width of 600 gives (600 - 16) / 600 ≈ 0.973.
            scaleWidth = (width - borderWidth * 2) / realBannerWidth;
            scaleHeight = (height - borderWidth * 2) / realBannerHeight;

            this.getBbannerLayout().setScaleX(scaleWidth);
            this.getBbannerLayout().setScaleY(scaleHeight);
        }
    }

    private RelativeLayout getAdFlagLayout() {
        if (mAdFlagLayout == null) {
            Context context = DGAdUtils.getContext();
            mAdFlagLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rl = getBbannerLayoutParams();
            mAdFlagLayout.setLayoutParams(rl);

            ImageView img = new ImageView(context);
            img.setImageResource(R.drawable.ad);
            mAdFlagLayout.addView(img);
        }
        // The border and Bbanner getters attach themselves if needed and are brought to front
        // first, so the flag layout, added last, is drawn on top.
        if (mAdFlagLayout.getParent() == null) {
            this.getBorderLayout().bringToFront();
            this.getBbannerLayout().bringToFront();
            this.getBannerView().addView(mAdFlagLayout);
        }
        return mAdFlagLayout;
    }

    /**
     * Returns a new params object on each call, so the three layouts never share one; each is
     * 300x250 dp, centred in its parent.
     */
    private RelativeLayout.LayoutParams getBbannerLayoutParams() {

        Context context = DGAdUtils.getContext();
        int bbannerWidth = 300;
        int bbannerHeight = 250;

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bbannerWidth, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bbannerHeight, context.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return rl;
    }

    private RelativeLayout getBorderLayout() {
        if (mBorderLayout == null) {
            Context context = DGAdUtils.getContext();
            mBorderLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rl = getBbannerLayoutParams();
            mBorderLayout.setLayoutParams(rl);
        }

        // Attaches the layout again whenever it has been detached, for example after hideAD's
        // removeAllViews.
        if (mBorderLayout.getParent() == null) {
            this.getBannerView().addView(mBorderLayout);
        }


        return mBorderLayout;
    }

    private RelativeLayout getBbannerLayout() {
        if (mBbannerLayout == null) {
            Context context = DGAdUtils.getContext();
            mBbannerLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rl = getBbannerLayoutParams();
            mBbannerLayout.setLayoutParams(rl);
        }
        if (mBbannerLayout.getParent() == null) {
            this.getBannerView().addView(mBbannerLayout);
        }
        return mBbannerLayout;
    }

}
