/*
 * Runs a full-screen launch screen that gates entry to the game on privacy consent. With consent
 * already given, it loads a splash ad into a container sized to the whole display, or waits 2.5 s
 * when the app has not been opened on enough days. Without consent it shows the Privacy dialog;
 * agreeing calls the application's initSdk and continues, while declining ends the process. Every
 * path that continues ends in jumpToMainActivity, which is guarded so that competing ad callbacks
 * and timers start the game only once.
 */
package com.ixnotia.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cocos2d.diguo.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.diguo.sdk.OppoUnions;
import com.ixnotia.admediation.DGAdSplashMgr;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.unity.GlobalApplication;
import com.ixnotia.android.unity.UnityPlayerActivity;
import com.welterex.dailysolitaire.nearme.gamecenter.R;
import com.tinypiece.android.common.support.UISupport;
import com.unity.diguo.UnitySta;

public class SplashActivity extends Activity implements DGAdSplashMgr.DGAdSplashMgrListener {
    private Handler mHandler = new Handler();
    private Thread mSplashThread;
    FrameLayout mContainer;
    private DGAdSplashMgr.DGAdSplashMgrListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //hide status bar

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.splash_ad);
        UISupport.getInstance().hideSystemUI();

        mContainer = findViewById(R.id.splash_ad_container);
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();

        Point p = new Point();
        Display d = getWindowManager().getDefaultDisplay();
        // getRealSize includes the area under the system bars and is used from API 17 on; older
        // versions fall back to getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            d.getRealSize(p);
        else
            d.getSize(p);

        layoutParams.width = p.x;
        layoutParams.height = p.y;

        if (OppoUnions.isConsent()){
            float adSplashOn = AppConfig.getGameFunctionSetting(this, "ad_splash_on", 2.0f);
            int realOpenDays = UnitySta.getAppOpenDays() + 1;
            // With the default setting of 2.0, an open-day count of 0 gives realOpenDays 1, which
            // is below 2, so the ad is skipped; a count of 1 gives 2 and the ad is loaded.
            if (realOpenDays >= adSplashOn) {
                DGAdSplashMgr.getInstance().init(this);
                DGAdSplashMgr.getInstance().loadAd(this, 5);
            } else {
                DGAdUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        jumpToMainActivity();
                    }
                }, 2500);
            }
        } else {
            // actions must stay in the same order as urls: the index of the tapped action picks
            // the meta-data key whose value is the page to open.
            final String[] actions = new String[]{
                    "\u300a\u7528\u6237\u534f\u8bae\u300b",
                    "\u300a\u9690\u79c1\u653f\u7b56\u300b"
            };

            final String[] urls = new String[]{
                    "UserAgreement_URL",
                    "PrivacyPolicy_URL"
            };

            Privacy.showDialog(this, new Privacy.Listener() {
                @Override
                public void onAgree() {
                    ((GlobalApplication)(getApplication())).initSdk();
                    OppoUnions.onPrivacyAgreed(SplashActivity.this);
                    jumpToMainActivity();
                }

                @Override
                public void onDisagree() {
                    // Declining finishes the activity and then kills the process, so nothing after
                    // these calls runs.
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }

                @Override
                public void onClickAction(String s) {
                    try {
                        // A RuntimeException from the lookup, such as an index outside urls, is
                        // swallowed, so a bad tap leaves the dialog open.
                        int idx = Utils.indexOf(actions, s);
                        String key = urls[idx];
                        String url =  DGAdUtils.getMetaData(SplashActivity.this, key);
                        if (!TextUtils.isEmpty(url)) {
                            WebActivity.startSelf(SplashActivity.this, url);
                        }
                    } catch (RuntimeException e) {
                    }
                }
            }, actions);
        }
    }

    /**
     * Set on the first jump; later calls from the delayed runnable, ad failure, dismissal or
     * timeout then return without starting a second activity.
     */
    boolean hasHandleJump = false;
    protected void jumpToMainActivity() {
        if (!hasHandleJump) {
            hasHandleJump = true;
            Intent intent = new Intent();
            // The no-animation flag and overridePendingTransition(0, 0) switch to the game without
            // a transition.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setClass(this, UnityPlayerActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onSplashAdLoaded() {
        // The ad is placed into the container only once it has loaded; failure, dismissal and
        // timeout all go on to the game instead.
        DGAdSplashMgr.getInstance().showSplashAd(mContainer);
    }

    @Override
    public void onSplashAdFailed() {
        jumpToMainActivity();
    }

    @Override
    public void onSplashAdDismissed() {
        jumpToMainActivity();
    }

    @Override
    public void onSplashAdShown() {

    }

    @Override
    public void onSplashClicked() {

    }

    @Override
    public void onSplashTimeOut() {
        jumpToMainActivity();
    }
}
