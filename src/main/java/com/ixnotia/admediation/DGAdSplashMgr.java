/*
 * Loads one splash ad through the mobad SDK's SplashAd and passes its callbacks, along with those
 * of a DGAdSplashAdapter, to a single DGAdSplashMgrListener. A one-shot timer ends the wait if no
 * result arrives in time. Callers are expected to call init with an Activity first: it initializes
 * the SDK via Supports and reads the splash_0 placement from DGAdConfig. They then call loadAd
 * with a listener and a delay in seconds, and finally showSplashAd to attach adView. The SDK
 * callbacks, the adapter callbacks and the timer all share misTimeOut, misLoaded and
 * mTimeOutTimer, which decide which events still reach the listener.
 */
package com.ixnotia.admediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnotia.admediation.adapter.DGAdSplashAdapter;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DGAdSplashMgr implements
        DGAdSplashAdapter.DGAdSplashAdapterListener, ISplashAdListener {

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DGAdSplashMgr getInstance() {
        if (null == sInstance) {
            sInstance = new DGAdSplashMgr();
        }
        return sInstance;
    }

    /**
     * The timer calls onSplashTimeOut when neither a shown ad nor a failure has stopped it first;
     * after that, onAdShow and adapter loads are dropped.
     */
    public interface DGAdSplashMgrListener {
        void onSplashAdLoaded();

        void onSplashAdFailed();

        void onSplashClicked();

        void onSplashAdShown();

        void onSplashAdDismissed();

        void onSplashTimeOut();
    }

    /**
     * Attaches adView only when both it and the container are non-null; in any other case it just
     * logs and returns.
     */
    public void showSplashAd(FrameLayout container) {
        Log.e(TAG, "showSplashAd1111111");
        if (container == null)
            Log.e(TAG, "mContainer==null");
        if (adView == null)
            Log.e(TAG, "adView==null");
        if(container!=null&&adView!=null){
            Log.e(TAG, "showSplashAd");
            container.addView(adView);
        }


    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException. If DGAdConfig
     * has no config, the method returns early and placementRoot stays null, so a later load fails
     * at once. A missing app_key only prints the JSONException: the SDK is not initialized, but
     * the placement is still read.
     */
    public void init(Context context) {
        Log.e(TAG, "init");
        DGAdUtils.setContext(context);
        this.mActivity = (Activity) context;
        DGAdConfig.getInstance().async(mActivity);
        JSONObject root = DGAdConfig.getInstance()
                .getMaxConfig();
        if (root == null) {
            return;
        }
        try {
            String appKey = root.getString("app_key");

            Log.e(TAG, "app_key" + appKey);

            Supports.init(context, appKey);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        placementRoot = root.optJSONObject("splash_" + 0);

    }

    /**
     * Converts the delay from seconds to milliseconds, so 3 becomes 3000. Any old timer is stopped
     * before the new one starts, because startTimeOutTimer does nothing while a timer already
     * exists.
     */
    public void loadAd(DGAdSplashMgrListener listener, int timeOutDelay) {
        Log.e(TAG, "loadAd");
        index = 0;
        this.mListener = listener;
        // A timeout belongs to its own request; this one may report again.
        misTimeOut = false;
        this.mTimeOutDelay = timeOutDelay * 1000;

        stopTimeOutTimer();
        startTimeOutTimer();
        // load ad
        loadAd();

    }

    /**
     * Set by init from the splash_0 entry; it is null until init finds a config.
     */
    private JSONObject placementRoot;

    /**
     * optString returns an empty string when unit_id is absent, so that case still goes to the
     * SDK. A null placementRoot throws NullPointerException, which the catch turns into an
     * immediate failure.
     */
    private void loadAd() {
        try {
            // get unit id
            mAdUnitId = placementRoot.optString("unit_id");

            // start load
            loadSplashAd(mAdUnitId);
        } catch (Exception e) {
            // Without a placement nothing can load, so the caller is told now, not at the timeout.
            stopTimeOutTimer();
            mListener.onSplashAdFailed();
        }
    }

    /**
     * Destroys any previous SplashAd before creating the new one, so only one is alive at a time.
     * Results come back to this object's ISplashAdListener methods.
     */
    public void loadSplashAd(String adUnitId) {
        bottomArea = LayoutInflater.from(mActivity).inflate(R.layout.splash_bottom,
                null, false);
        SplashAdParams params = new SplashAdParams.Builder()
                .setFetchTimeout(FETCH_TIME_OUT).setTitle(APP_TITLE)
                .setDesc(APP_DESC).setBottomArea(bottomArea).build();

        if (mSplashAd != null)
            mSplashAd.destroyAd();

        mSplashAd = new SplashAd(DGAdUtils.getActivity(),
                adUnitId, this, params);

    }

    View adView;

    public static DGAdSplashMgr sInstance;
    private String mAdUnitId;
    private Activity mActivity;
    private View bottomArea;

    private DGAdSplashAdapter mAdapter;
    private DGAdSplashMgrListener mListener;
    private long mTimeOutDelay;
    /**
     * Set when an ad is shown or an adapter loads, and cleared when an adapter fails or expires;
     * isReady returns it.
     */
    private boolean misLoaded;
    /**
     * Set only by the timer, and reset by each public loadAd.
     */
    private boolean misTimeOut;
    private DGAdPlacementData mData;
    /**
     * Non-null only while a timeout is pending.
     */
    private DGAdTimer mTimeOutTimer = null;
    private DGAdConfig mConfig;
    /**
     * Compared with mPlatforms.size() in onSplashAdFailed to choose between reporting failure and
     * loading again.
     */
    private int index;// the splash index
    ArrayList<String> mPlatforms = new ArrayList<>();
    private String TAG = "DGAdSplashMgr";
    /**
     * Milliseconds passed to setFetchTimeout.
     */
    private int FETCH_TIME_OUT = 5000;
    private static final String APP_TITLE = "OPPO广告联盟";

    private static final String APP_DESC = "让天下没有难做的广告";

    private SplashAd mSplashAd;

    /**
     * Tells the listener first, then destroys the SplashAd.
     */
    @Override
    public void onAdDismissed() {
        if (mListener != null)
            mListener.onSplashAdDismissed();

        if (mSplashAd != null)
            mSplashAd.destroyAd();
    }

    /**
     * Ignored after a timeout, so the caller never sees both outcomes. Otherwise it reports loaded
     * and then shown, in that order, and stops the timer.
     */
    @Override
    public void onAdShow(String event) {
        Log.e(TAG, "onAdShow");
        if (misTimeOut) {
            return;
        }

        misLoaded = true;

        if (mListener != null) {
            Log.e(TAG, "onAdReady");
            mListener.onSplashAdLoaded();
            mListener.onSplashAdShown();

        }

        stopTimeOutTimer();

    }

    @Override
    public void onAdFailed(int errorCode, String msg) {
        Log.e(TAG, "onAdFailed" + errorCode + msg);
        if (mListener != null) {
            mListener.onSplashAdFailed();

        }

        // The caller has its answer, so the timeout must not follow it.
        stopTimeOutTimer();
    }

    @Override
    public void onAdClick() {
        if (mListener != null)
            mListener.onSplashClicked();

    }

    /**
     * True between a shown or loaded ad and the next adapter failure or expiry.
     */
    public boolean isReady() {
        return misLoaded;
    }

    /**
     * When the timer fires after mTimeOutDelay, it sets misTimeOut before calling onSplashTimeOut,
     * so callbacks that arrive later are dropped. It then clears itself.
     */
    private void startTimeOutTimer() {

        if (mTimeOutTimer == null) {
            mTimeOutTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
                @Override
                public void run(DGAdTimer timer) {
                    misTimeOut = true;
                    mListener.onSplashTimeOut();

                    stopTimeOutTimer();

                }
            }, mTimeOutDelay, false);
            mTimeOutTimer.scheduleNow();

        }
    }

    /**
     * Calling this with no pending timer does nothing.
     */
    private void stopTimeOutTimer() {
        if (mTimeOutTimer != null) {
            mTimeOutTimer.invalidate();
            mTimeOutTimer = null;
        }

    }

    /**
     * Left empty; results come through onAdShow(String) and onAdFailed(int, String).
     */
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdFailed(String s) {
    }

    /**
     * After a timeout, the late adapter is invalidated and dropped. Otherwise the loaded state and
     * the timer stop are both applied only when a listener is set.
     */
    @Override
    public void onSplashAdLoaded(DGAdSplashAdapter adapter, DGAdInfo info) {
        if (misTimeOut) {
            adapter.invalidate();
            mAdapter = null;
            return;

        } else {
            if (mListener != null) {
                misLoaded = true;
                mListener.onSplashAdLoaded();

                stopTimeOutTimer();
            }
        }
    }

    /**
     * The adapter is always dropped and the loaded state cleared, even after a timeout. With an
     * empty mPlatforms, index 0 >= size 0, so failure is reported instead of a retry.
     */
    @Override
    public void onSplashAdFailed(DGAdSplashAdapter adapter, DGAdInfo info) {
        Log.e(TAG, "onSplashAdFailed");
        adapter.invalidate();
        mAdapter = null;
        misLoaded = false;

        if (misTimeOut) {
            return;
        }

        // 如果没有达到最后一层，则继续读取下一层
        if (index >= mPlatforms.size()) {
            mListener.onSplashAdFailed();
            return;

        } else {
            loadAd();

        }
    }

    @Override
    public void onSplashAdShown(DGAdSplashAdapter adapter, DGAdInfo info) {
        if (mListener != null)
            mListener.onSplashAdShown();

    }

    @Override
    public void onSplashAdClicked(DGAdSplashAdapter adapter, DGAdInfo info) {
        if (mListener != null)
            mListener.onSplashClicked();

    }

    @Override
    public void onSplashAdDismissed(DGAdSplashAdapter adapter, DGAdInfo info) {
        if (mListener != null)
            mListener.onSplashAdDismissed();

        if (mSplashAd != null)
            mSplashAd.destroyAd();
    }

    /**
     * Clears the ready state, so isReady returns false until another ad loads.
     */
    @Override
    public void onSplashAdExpired(DGAdSplashAdapter adapter, DGAdInfo info) {

        misLoaded = false;
        adapter.invalidate();
        mAdapter = null;

    }

}
