/*
 * Drives the splash screen under Robolectric through its three kinds of start. The first is a
 * first run, which shows the consent dialog. The second has consent given on the first day, so the
 * game opens after a fixed wait. The third has consent given on an earlier day, so a splash ad
 * runs first. Most tests end by checking which activity the splash started next, using next() to
 * read the shadow's queue of started intents. The last two tests drive the splash ad manager
 * directly and record its listener and adapter callbacks in calls, in the order they happen.
 */
package com.ixnotia.android;

import static com.ixnotia.TestSupport.app;
import static com.ixnotia.TestSupport.idle;
import static com.ixnotia.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.diguo.sdk.OppoUnions;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdSplashMgr;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.adapter.DGAdSplashAdapter;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.unity.UnityPlayerActivity;
import com.welterex.dailysolitaire.nearme.gamecenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // The manager instance and the Supports flag are static, so they outlive a test; resetting
        // both keeps a request or init from one test from changing another's result.
        DGAdSplashMgr.sInstance = null;
        Supports.isInited.set(false);
    }

    @After
    public void tearDown() {
        // disagreeingEndsTheProcess installs a security manager that turns System.exit into an
        // exception; removing it here keeps that behaviour out of later tests.
        System.setSecurityManager(null);
    }

    private static SplashActivity start() {
        // setup() runs create, start, resume and visible, so the consent dialog or the launch
        // timer is already in place when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static String next(Activity activity) {
        // Each call removes one intent from the shadow's queue, so a second call returns null
        // unless another activity was started; the tests rely on this to prove the game opens only
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Consent recorded, and the app opened on an earlier day too when earlierDay. */
    private static void consented(boolean earlierDay) {
        OppoUnions.onPrivacyAgreed(Robolectric.buildActivity(Activity.class).get());
        if (earlierDay) {
            // The stored set is copied before a past day is added, and the copy is written back.
            // Two open days then make the splash treat this start as later than the first day.
            HashSet<String> days = new HashSet<>(app().getSharedPreferences("unity_sta", 0)
                    .getStringSet("open_days", new HashSet<String>()));
            days.add("2000-01-01");
            // commit() writes synchronously, so the day is stored before start() builds the
            // splash.
            app().getSharedPreferences("unity_sta", 0).edit().putStringSet("open_days", days).commit();
        }
    }

    private static View dialogView(int id) {
        // Looks in the newest dialog's window, so it is only valid after start() has shown the
        // consent dialog.
        return ShadowDialog.getLatestDialog().getWindow().findViewById(id);
    }

    private static ClickableSpan[] links() {
        Spanned text = (Spanned) ((TextView) dialogView(R.id.tv_1)).getText();
        // The consent text carries its links as ClickableSpans; the first test expects two, and
        // aLinkOpensItsPageFromTheMetaData clicks the second.
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void firstRunAsksConsentAndAgreeingStartsTheSdksAndTheGame() {
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, links().length);
        // The cancel button's label is compared as shown in the layout.
        assertEquals("不同意", ((TextView) dialogView(R.id.tv_cancel)).getText().toString());

        // Agreeing must record consent, start remote config (seen as a UMRemoteConfig log line),
        // close the dialog, finish the splash and launch the game.
        dialogView(R.id.tv_agree).performClick();
        assertTrue(OppoUnions.isConsent());
        assertFalse(logs("UMRemoteConfig").isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        // The game screen is built from the launched intent, to check that it makes itself the ad
        // utilities' current activity.
        Activity screen = Robolectric.buildActivity(UnityPlayerActivity.class, game).setup().get();
        assertEquals(screen, DGAdUtils.getActivity());
    }

    @Test
    public void disagreeingEndsTheProcess() {
        SplashActivity splash = start();
        final List<Integer> exits = new ArrayList<>();
        // checkPermission is left empty so that setting this manager and the test's other calls
        // are not refused. checkExit records the status and throws, so System.exit hands control
        // back to the test instead of stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            // The SecurityException from checkExit travels out of the click, so it is caught here.
            dialogView(R.id.tv_cancel).performClick();
        } catch (SecurityException expected) {
        }
        // Exactly one exit is expected, with status 1.
        assertEquals(Arrays.asList(1), exits);
        assertTrue(splash.isFinishing());
        assertFalse(OppoUnions.isConsent());
    }

    @Test
    public void aLinkOpensItsPageFromTheMetaData() {
        SplashActivity splash = start();
        // Clicking the second link starts a WebActivity; building that activity from the intent
        // shows that it loads the PrivacyPolicy_URL value from the manifest meta-data.
        links()[1].onClick(dialogView(R.id.tv_1));
        Intent web = shadowOf(splash).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        View webView = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/privacy-policy.html",
                shadowOf((android.webkit.WebView) webView).getLastLoadedUrl());
        // Opening a link must leave the splash running.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void onTheFirstDayTheGameOpensAfterTwoAndAHalfSecondsOnce() {
        consented(false);
        SplashActivity splash = start();
        // Back during the wait must not start or finish anything early. Nothing starts within 2400
        // ms, and the game starts once 100 more have passed, at 2500 ms.
        splash.onBackPressed();
        idle(2400);
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
        idle(100);
        assertEquals(UnityPlayerActivity.class.getName(), next(splash));
        // Ten more seconds start nothing further, so the launch timer fires once.
        idle(10000);
        assertNull(next(splash));
    }

    @Test
    public void fromTheSecondDayASplashAdShowsAndTheGameOpensWhenItIsSkipped() {
        consented(true);
        SplashActivity splash = start();
        // Once the queued work has run, the window must hold the ad's skip button, the ad library
        // must be initialised, and the game must not have started.
        idle(0);
        // The button is found by its label text, as the ad view shows it.
        Button skip = findButton(splash.getWindow().getDecorView(), "跳过");
        assertTrue(logs("MobAdManager").contains("init appKey=30000000 debug=false"));
        assertNull(next(splash));

        // Skipping opens the game, and the following 10 s show that nothing opens it a second
        // time.
        skip.performClick();
        assertEquals(UnityPlayerActivity.class.getName(), next(splash));
        idle(10000);
        assertNull(next(splash));
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals text; returns
     * null when none matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFailingSplashAdOpensTheGameOnce() {
        consented(true);
        // The test relies on init with an empty key making the splash ad fail. The game must then
        // open at once, and nothing may open it again in the next 5 s.
        Supports.init(app(), "");
        SplashActivity splash = start();
        idle(0);
        assertEquals(UnityPlayerActivity.class.getName(), next(splash));
        idle(5000);
        assertNull(next(splash));
    }

    /**
     * Filled by the proxy listener and the adapter, in call order; JUnit builds a new test
     * instance for each test, so the list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    /** The manager, started on a plain activity; listener() and adapter() record into calls. */
    private DGAdSplashMgr manager() {
        DGAdSplashMgr manager = DGAdSplashMgr.getInstance();
        // The manager is started on a resumed activity of its own, so it is tested apart from
        // SplashActivity.
        manager.init(Robolectric.buildActivity(Activity.class).setup().get());
        return manager;
    }

    private DGAdSplashMgr.DGAdSplashMgrListener listener() {
        // The dynamic proxy records the name of each listener method the manager calls, so no
        // method needs writing out.
        return (DGAdSplashMgr.DGAdSplashMgrListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DGAdSplashMgr.DGAdSplashMgrListener.class}, (proxy, method, args) -> calls.add(method.getName()));
    }

    private DGAdSplashAdapter adapter() {
        // Only invalidate is recorded, which shows when the manager releases an adapter.
        return new DGAdSplashAdapter() {
            @Override
            public void invalidate() {
                calls.add("invalidate");
            }
        };
    }

    @Test
    public void aTimedOutRequestDropsItsLateAdsAndTheNextRequestIsReported() {
        DGAdSplashMgr manager = manager();
        // With a timeout of 0, the timeout is reported as soon as the queued work runs.
        manager.loadAd(listener(), 0);
        idle(0);
        assertEquals(Arrays.asList("onSplashTimeOut"), calls);
        // An ad arriving after its request timed out is released through invalidate and never
        // reported to the listener.
        manager.onSplashAdLoaded(adapter(), new DGAdInfo());
        assertEquals(Arrays.asList("onSplashTimeOut", "invalidate"), calls);

        calls.clear();
        // A new request with timeout 5 is reported as loaded and shown, and the manager is ready,
        // so the earlier timeout does not block later requests.
        manager.loadAd(listener(), 5);
        idle(0);
        assertEquals(Arrays.asList("onSplashAdLoaded", "onSplashAdShown"), calls);
        assertTrue(manager.isReady());
    }

    @Test
    public void aFailedLoadIsReportedOnceAndNoTimeoutFollows() {
        Supports.init(app(), "");
        DGAdSplashMgr manager = manager();
        manager.loadAd(listener(), 5);
        // 10000 of idling shows that the failed load is reported once and no timeout callback
        // follows it.
        idle(10000);
        assertEquals(Arrays.asList("onSplashAdFailed"), calls);

        calls.clear();
        // An adapter failure reported directly releases that adapter first, then reaches the
        // listener.
        manager.onSplashAdFailed(adapter(), new DGAdInfo());
        assertEquals("an adapter's failure releases it and, with no other platform, is reported",
                Arrays.asList("invalidate", "onSplashAdFailed"), calls);
    }
}
