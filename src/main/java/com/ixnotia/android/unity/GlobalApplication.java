/*
 * Starts the app's native library and third-party SDKs when the process is created, and routes ad
 * and purchase events to attribution and analytics. onCreate wires the shared helpers and
 * callbacks first. It starts crash reporting and Umeng analytics (initSdk) only when consent is
 * already recorded, and starts Adjust attribution (initAdjust) only once the login listener fires.
 * Firebase starts at the end of initAdjust on both of its paths. As the UnitySta listener, the
 * class turns ad impressions, rewards and completed purchases into revenue events.
 */
package com.ixnotia.android.unity;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.imei.AdjustImei;
import com.adjust.sdk.oaid.AdjustOaid;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.cocos2d.diguo.template.UnityFirebase;
import com.cocos2d.diguo.template.Utils;
import com.degoo.diguogameshow.DiguoGameShow;
import com.degoo.diguogameshow.Extension;
import com.degoo.diguogameshow.FGHelper;
import com.diguo.sdk.OppoUnions;
import com.engin.UnityMessenger;
import com.ixnotia.admediation.DGAdSetting;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tinypiece.android.common.support.ADSupport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;
import com.unity.diguo.UnityActivityLifecycleCallbacks;
import com.unity.diguo.UnityAdjust;
import com.unity.diguo.UnitySta;
import com.unity.diguo.iap.IUnityPurchase;
import com.unity.diguo.iap.IUnitySkuDetails;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalApplication extends Application implements UnitySta.Listener {

    /**
     * Manifest meta-data key names read through DGAdUtils; the secret is applied only when the id
     * key and all four info keys are present.
     */
    protected static final String Adjust_App_Token = "Adjust_App_Token";
    protected static final String Adjust_App_SecretId = "Adjust_App_SecretId";

    protected static final String Adjust_App_SecretInfo1 = "Adjust_App_SecretInfo1";
    protected static final String Adjust_App_SecretInfo2 = "Adjust_App_SecretInfo2";
    protected static final String Adjust_App_SecretInfo3 = "Adjust_App_SecretInfo3";
    protected static final String Adjust_App_SecretInfo4 = "Adjust_App_SecretInfo4";

    /**
     * Meta-data key for the Umeng app key; without a value, initSdk skips all Umeng setup.
     */
    private static final String UMENG_APPKEY = "UMENG_APPKEY";

    public static String LoginSuccess = "login_Success";

    @Override
    public void onCreate() {
        super.onCreate();
        System.loadLibrary("fungame");
        Utils.setContext(this);
        // Registers this object for the ad and purchase callbacks implemented below.
        UnitySta.setListener(this);
        UnitySta.onAppOpen();

        // Sends ad-mediation exceptions to crash reporting, swallowing any failure inside the
        // reporter so it never propagates back into the ad code.
        DGAdSetting.setExceptionHandler(new DGAdSetting.ExceptionHandler() {
            @Override
            public void onException(@NonNull Throwable e) {
               try {
                   CrashReport.postCatchedException(e);
               } catch (Exception ignore){
               }
            }

            @Override
            public String onDecryptString(@NonNull String msg) {
                Log.e("GlobalApplication", "onDecryptString");
                return Extension.decrypt(msg);
            }
        });

        FGHelper.setContext(this);
        DiguoGameShow.setContext(this);

        // The OAID arrives asynchronously through this listener and is stored in FGHelper as its
        // IDFA value.
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                FGHelper.setIDFA(supplier.getOAID());

            }
        });

        // The listener is set before OppoUnions.init, so a login completed during init still
        // reaches initAdjust.
        OppoUnions.setLoginListener(new OppoUnions.LoginListener() {
            @Override
            public void loginSuccess() {
                initAdjust();
            }
        });

        // Crash reporting and analytics start here only if consent was already given; otherwise
        // onCreate skips them.
        if (OppoUnions.isConsent()) {
            initSdk();
        }

        OppoUnions.init(this);
    }

    /**
     * Configures crash reporting with device id, version name and package, then remote config,
     * then Umeng analytics when a key exists.
     */
    public void initSdk() {
        CrashReport.initCrashReport(this);
        String deviceId = FGHelper.getSSAID(this);
        if (!TextUtils.isEmpty(deviceId)) {
            CrashReport.setDeviceId(this, deviceId);
        }
        // A failed package lookup only leaves the version unset; the rest of setup continues.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            CrashReport.setAppVersion(this, version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(DGAdUtils.getPackageName())) {
            CrashReport.setAppPackage(this, DGAdUtils.getPackageName());
        }

        UMRemoteConfig remoteConfig = UMRemoteConfig.getInstance();
        RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(true)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        String umengAppKey = DGAdUtils.getMetaData(this, UMENG_APPKEY);
        if (!TextUtils.isEmpty(umengAppKey)) {
            UMConfigure.preInit(this, umengAppKey, "Umeng");
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
    }

    public void initAdjust() {

        // With no token, Adjust is never configured, but Firebase still starts before returning.
        String adjustToken = DGAdUtils.getMetaData(this, Adjust_App_Token);
        if (adjustToken == null || adjustToken.isEmpty()) {
            UnityFirebase.getInstance().initFirebase(this);
            return;
        }

        AdjustConfig config = new AdjustConfig(this, adjustToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        // A value of -1 marks a missing key. For example, if the id is present but info3 is
        // missing, no secret is set, yet the config is still used.
        long id = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretId, -1L);
        if (-1L != id) {

            long info1 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo1, -1L);
            long info2 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo2, -1L);
            long info3 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo3, -1L);
            long info4 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo4, -1L);

            if (-1L != info1 && -1L != info2 && -1L != info3 && -1L != info4) {
                config.setAppSecret(id, info1, info2, info3, info4);
            }

        }

        // Each attribution change goes to Firebase, to the game show as "network", and to Unity as
        // {"key":"attribution","data":...}; a JSON error drops only the Unity message.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                UnityFirebase.setAttribution(attribution);
                DiguoGameShow.pending("network", attribution.network);
                try {
                    JSONObject data = new JSONObject();
                    data.put("key", "attribution");
                    data.put("data", UnityAdjust.attrToJson(attribution));
                    UnityMessenger.onDataDidChange(data.toString());
                } catch (JSONException e) {
                }
                if (!DiguoGameShow.isInited()) {

                }
            }
        });
        // Identifier readers are enabled before UnityAdjust.onCreate starts tracking with this
        // config.
        AdjustOaid.readOaid(this);
        AdjustImei.readImei();
        UnityAdjust.onCreate(this, config);
        // Keeps Adjust's session tracking in step with every activity's resume and pause.
        registerActivityLifecycleCallbacks(new UnityActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }
        });

        UnityFirebase.getInstance().initFirebase(this);
    }

    /**
     * Reports one ad's price and currency to Adjust and logs the impression to Firebase.
     */
    private static void onAdRevenue(ADSupport.AdInfo adInfo) {
        //Adjust
        UnityAdjust.onEventAdRevenue(adInfo.getPrice(), adInfo.getCurrency());
        //firebase
        UnityFirebase.logAdImpressionEvent(adInfo);
    }

    @Override
    public void onAdDidClick(@NonNull ADSupport.AdInfo adInfo, @Nullable String error) {
    }

    @Override
    public void onAdDidDismiss(@NonNull ADSupport.AdInfo adInfo, @Nullable String error) {

    }

    @Override
    public void onAdImpression(@NonNull ADSupport.AdInfo adInfo, @Nullable String error) {
        // Rewarded ads are skipped here because onAdRewarded reports them, so each ad's revenue is
        // sent once.
        if (!adInfo.isRewardedAd()) {
            onAdRevenue(adInfo);
        }
    }

    @Override
    public void onAdRewarded(@NonNull ADSupport.AdInfo adInfo, @Nullable String error) {
        onAdRevenue(adInfo);
    }

    @Override
    public void onIabPurchaseFailed(@NonNull String msg, @Nullable IUnitySkuDetails skuDetails, @Nullable String error) {

    }

    @Override
    public void onIapStartPurchase(@NonNull String purchaseId, @Nullable IUnitySkuDetails skuDetails) {

    }

    @Override
    public void onIapPurchased(@NonNull IUnityPurchase purchase, @NonNull IUnitySkuDetails skuDetails) {
        if (null == purchase || skuDetails == null) {
            return;
        }
        // Prices come in micros: 4990000 / 1000000 gives 4.99 in the SKU's currency, sent with the
        // order id.
        UnityAdjust.onEventIapRevenue(new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000)).doubleValue(), skuDetails.getPriceCurrencyCode(), purchase.getOrderId());
    }
}
