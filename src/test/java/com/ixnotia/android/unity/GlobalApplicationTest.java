/*
 * Tests the application class: what a start does with and without privacy consent, and how
 * manifest meta-data decides which analytics and crash-reporting libraries start. It also covers
 * how attribution, ad revenue and purchase revenue are passed on. Library calls are observed
 * through their log lines, read with logs(tag). setUp grants INTERNET, puts Adjust offline and
 * aims crash reports at a local port. Each test adds its own metaData() values before calling the
 * method it checks.
 */
package com.ixnotia.android.unity;

import static com.ixnotia.TestSupport.app;
import static com.ixnotia.TestSupport.logs;
import static com.ixnotia.TestSupport.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.diguo.sdk.OppoUnions;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tinypiece.android.common.support.ADSupport;
import com.umeng.commonsdk.UMConfigure;
import com.unity.diguo.UnitySta;
import com.unity.diguo.iap.IUnityPurchase;
import com.unity.diguo.iap.IUnitySkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {
    private GlobalApplication app;

    @Before
    public void setUp() {
        // Robolectric has already run onCreate on this instance before the test starts, so log
        // lines from that first start exist before any call here.
        app = (GlobalApplication) app();
        // INTERNET is granted at install, as Android does; nothing is sent out of this machine.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Adjust.setOfflineMode(true);
        // Port 9 on the local machine means crash reports stay on this machine.
        CrashReport.setServerUrl("http://127.0.0.1:9/");
    }

    private void agree() {
        OppoUnions.onPrivacyAgreed(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void firstStartRecordsTheOpenAndTheDeviceIdButStartsNothingWithoutConsent() {
        assertEquals(0, UnitySta.getAppOpenDays());
        assertFalse(OppoUnions.isConsent());
        // The first FGHelper line comes from that automatic start and carries the OAID, a
        // 36-character UUID.
        String oaid = logs("FGHelper").get(0);
        assertTrue(oaid, oaid.matches("setIDFA [0-9a-f-]{36}"));
        assertTrue(logs("UMRemoteConfig").isEmpty());
        assertTrue(logs("UnityFirebase").isEmpty());

        // A second onCreate acts as the next start. The OAID matches the first because it is kept
        // in the app's storage. Without consent, the open-days count still reads 0.
        app.onCreate();
        assertEquals("the device keeps its id", oaid, logs("FGHelper").get(1));
        assertEquals(0, UnitySta.getAppOpenDays());
    }

    @Test
    public void consentStartsCrashReportingAtTheNextStartAndLogsIn() {
        // The device id and Bugly app id are set before consent, so the start that follows consent
        // can pick them up.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        metaData().putString("BUGLY_APPID", "0123456789");
        agree();
        assertTrue(OppoUnions.isConsent());
        assertEquals("login starts Firebase", 1, logs("UnityFirebase").size());

        // Restarting after consent starts crash reporting with the ANDROID_ID and version 1.0, and
        // sets remote config to update automatically. Firebase gets a second init line.
        app.onCreate();
        assertEquals("android-id-1", CrashReport.getDeviceID(app));
        assertEquals("1.0", CrashReport.getAppVer());
        assertEquals(Collections.singletonList("setConfigSettings autoUpdate=true"), logs("UMRemoteConfig"));
        assertFalse("no Umeng without its key", UMConfigure.getInitStatus());
        assertEquals(2, logs("UnityFirebase").size());
    }

    @Test
    public void umengStartsWithItsKey() {
        metaData().putString("UMENG_APPKEY", "5f0000000000000000000001");
        // Points Umeng at a local address so its start sends nothing out.
        UMConfigure.setDomain("http://127.0.0.1:9");
        app.initSdk();
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    public void withoutAnAdjustTokenOnlyFirebaseStarts() {
        agree();
        // With no Adjust_App_Token in meta-data, Adjust logs nothing, and Firebase starts with the
        // package name.
        assertTrue(logs("UnityAdjust").isEmpty());
        assertEquals(Collections.singletonList("initFirebase " + app.getPackageName()), logs("UnityFirebase"));
    }

    @Test
    public void theAppSecretIsAppliedOnlyWhenAllFivePartsArePresent() {
        metaData().putString("Adjust_App_Token", "abc123abc123");
        metaData().putInt("Adjust_App_SecretId", 1);
        metaData().putInt("Adjust_App_SecretInfo1", 11);
        metaData().putInt("Adjust_App_SecretInfo2", 12);
        metaData().putInt("Adjust_App_SecretInfo3", 13);
        // The first run has only the token and three secret parts. The second adds Info4 as -1.
        // The third replaces Info4 with the string "14". Only the third passes a secret id, so -1
        // counts as absent and the string counts as present. Each run starts Firebase, giving
        // three lines.
        app.initAdjust();
        metaData().putInt("Adjust_App_SecretInfo4", -1);
        app.initAdjust();
        metaData().putString("Adjust_App_SecretInfo4", "14");
        app.initAdjust();
        assertEquals(Arrays.asList("onCreate token=abc123abc123 secretId=null",
                "onCreate token=abc123abc123 secretId=null",
                "onCreate token=abc123abc123 secretId=1"), logs("UnityAdjust"));
        assertEquals(3, logs("UnityFirebase").size());
    }

    @Test
    public void attributionGoesToFirebaseTheGameShowAndTheEngine() throws Exception {
        metaData().putString("Adjust_App_Token", "abc123abc123");
        app.initAdjust();
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        attribution.trackerToken = "t1";
        // Adjust is offline, so the registered attribution listener is fetched by reflection and
        // called directly.
        attributionListenerOfAdjust().onAttributionChanged(attribution);
        assertTrue(logs("UnityFirebase").contains("setAttribution Organic"));
        assertEquals(Collections.singletonList("pending network=Organic"), logs("DiguoGameShow"));
        // The engine message wraps the attribution under the key "attribution", with trackerToken
        // before network.
        assertEquals(Collections.singletonList(
                "onDataDidChange {\"key\":\"attribution\",\"data\":{\"trackerToken\":\"t1\",\"network\":\"Organic\"}}"),
                logs("UnityMessenger"));
    }

    private static com.adjust.sdk.OnAttributionChangedListener attributionListenerOfAdjust() throws Exception {
        // Reads the private activityHandler and its adjustConfig from the default Adjust instance;
        // initAdjust must have run first or there is no config to read.
        Field handler = Adjust.getDefaultInstance().getClass().getDeclaredField("activityHandler");
        handler.setAccessible(true);
        Object activityHandler = handler.get(Adjust.getDefaultInstance());
        Field config = activityHandler.getClass().getDeclaredField("adjustConfig");
        config.setAccessible(true);
        return ((AdjustConfig) config.get(activityHandler)).onAttributionChangedListener;
    }

    @Test
    public void metaDataNumbersComeBackAsLongsAndMissingKeysAsDefaults() {
        metaData().putInt("number", 42);
        // An int meta-data value comes back widened to long, and as the text "42" from
        // getMetaData.
        assertEquals(42L, DGAdUtils.getMetaDataLong(app, "number", -1L));
        assertEquals("42", DGAdUtils.getMetaData(app, "number"));
        // A missing key gives the given default, -1, or null from getMetaData.
        assertEquals(-1L, DGAdUtils.getMetaDataLong(app, "missing", -1L));
        assertEquals(null, DGAdUtils.getMetaData(app, "missing"));
        assertEquals("https://example.com/privacy-policy.html", DGAdUtils.getMetaData(app, "PrivacyPolicy_URL"));
    }

    // Revenue: the app is UnitySta's listener.

    private static ADSupport.AdInfo ad(boolean rewarded) {
        // A 0.05 USD ad; the flag picks which of the two callbacks reports its revenue.
        return new ADSupport.AdInfo(0.05, "USD", rewarded);
    }

    @Test
    public void aNonRewardedImpressionReportsAdRevenue() {
        // A non-rewarded impression sends revenue to Adjust and an impression event to Firebase.
        app.onAdImpression(ad(false), null);
        assertEquals(Collections.singletonList("onEventAdRevenue 0.05 USD"), logs("UnityAdjust"));
        assertEquals(Collections.singletonList("logAdImpressionEvent 0.05 USD"), logs("UnityFirebase"));
    }

    @Test
    public void aRewardedAdReportsOnlyItsReward() {
        // A rewarded impression sends nothing to Adjust; its revenue is sent only when the reward
        // comes, with one Firebase line.
        app.onAdImpression(ad(true), null);
        assertTrue(logs("UnityAdjust").isEmpty());
        app.onAdRewarded(ad(true), null);
        assertEquals(Collections.singletonList("onEventAdRevenue 0.05 USD"), logs("UnityAdjust"));
        assertEquals(1, logs("UnityFirebase").size());
    }

    @Test
    public void aPurchaseReportsItsRevenueInUnitsWithItsOrderId() {
        // IUnityPurchase works as a lambda, so it has a single abstract method, which here returns
        // the order id.
        IUnityPurchase purchase = () -> "GPA.1234";
        IUnitySkuDetails sku = new IUnitySkuDetails() {
            @Override
            public long getPriceAmountMicros() {
                return 4990000;
            }

            @Override
            public String getPriceCurrencyCode() {
                return "CNY";
            }
        };
        app.onIapPurchased(purchase, sku);
        app.onIapPurchased(null, sku);
        app.onIapPurchased(purchase, null);
        // 4,990,000 micros divided by 1,000,000 gives 4.99 CNY. The calls with a null purchase or
        // null details add no line, so only one event is logged.
        assertEquals(Collections.singletonList("onEventIapRevenue 4.99 CNY GPA.1234"), logs("UnityAdjust"));
    }
}
