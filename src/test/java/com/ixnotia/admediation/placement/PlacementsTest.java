/*
 * Each test builds the game activity, which DGAdUtils then holds as the ad screen, starts the SDK,
 * and drives one placement through showing, clicking, closing, pausing or failing. A proxy
 * listener records each callback, and load and failure counts come from the placements' log lines.
 * TestSupport.idle moves the main looper's clock, so retries and timers fire at exact times.
 */
package com.ixnotia.admediation.placement;

import static com.ixnotia.TestSupport.idle;
import static com.ixnotia.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdLifecycleManager;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdType;
import com.ixnotia.android.unity.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The placements on the game screen, with the Oppo SDK started. */
@RunWith(RobolectricTestRunner.class)
public class PlacementsTest {
    private ActivityController<UnityPlayerActivity> screen;
    private final List<String> calls = new ArrayList<>();
    /**
     * Every call on the proxy appends the method name with onPlacement stripped: onPlacementFilled
     * is recorded as Filled, while the rewarded-video callbacks keep their full names.
     */
    private final DGAdPlacement.DGAdPlacementListener listener = (DGAdPlacement.DGAdPlacementListener)
            Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DGAdPlacement.DGAdPlacementListener.class},
                    (proxy, method, args) -> calls.add(method.getName().replace("onPlacement", "")));

    @Before
    public void setUp() throws Exception {
        // Each test has its own application, which the lifecycle manager is registered with.
        Field manager = DGAdLifecycleManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        // Clearing the singleton makes the next getInstance register with this test's application.
        manager.set(null, null);
        // setup runs onCreate, which hands this activity to DGAdUtils as the screen that ads are
        // shown on.
        screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Cleared so that init really runs again for each test's new application.
        Supports.isInited.set(false);
        Supports.init(screen.get(), "30000000");
    }

    private static int loads(String tag, String message) {
        return Collections.frequency(logs(tag), message);
    }

    private static View closeButton(View ad) {
        return ((ViewGroup) ad).getChildAt(1);
    }

    private static View shownAd() {
        ViewGroup content = DGAdUtils.getActivity().findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    // Banner

    private DGAdBannerPlacement banner(String unitId) {
        DGAdBannerPlacement banner = new DGAdBannerPlacement("banner", unitId, 30);
        banner.setListener(listener);
        return banner;
    }

    @Test
    public void aShownBannerLoadsOnceIntoTheAdParentLayoutAndReportsItsEvents() {
        DGAdBannerPlacement banner = banner("unit-b");
        // Showing twice before the looper runs must still load only once.
        banner.showAD(false);
        banner.showAD(false);
        idle(0);
        assertEquals(1, loads("DGAdBannerPlacement", "loadAd"));
        DGAdBannerView view = banner.getBannerView();
        assertEquals(DGAdUtils.getAdParentLayout(), view.getParent());
        assertEquals(Arrays.asList("Filled", "Impression"), calls);
        view.getChildAt(0).performClick();
        assertEquals("Click", calls.get(2));

        // Closing the ad must bring a new load, and the banner view must then hold only the
        // replacement.
        closeButton(view.getChildAt(0)).performClick();
        idle(0);
        assertEquals("a closed banner is replaced", 2, loads("DGAdBannerPlacement", "loadAd"));
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void pauseAndResumeHideAndShowTheBannerAndHidingClearsIt() {
        DGAdBannerPlacement banner = banner("unit-b");
        banner.showAD(false);
        idle(0);
        // Pausing hides the banner view, and resuming shows it again without a new load while an
        // ad is in it.
        banner.pauseRefreshTimer();
        assertEquals(View.GONE, banner.getBannerView().getVisibility());
        banner.resumeRefreshTimer();
        idle(0);
        assertEquals(View.VISIBLE, banner.getBannerView().getVisibility());
        assertEquals("no reload while an ad is in", 1, loads("DGAdBannerPlacement", "loadAd"));

        // Once hideAD has emptied and hidden the view, a resume must not reload; only a new showAD
        // loads.
        banner.hideAD();
        assertEquals(0, banner.getBannerView().getChildCount());
        assertEquals(View.GONE, banner.getBannerView().getVisibility());
        banner.resumeRefreshTimer();
        idle(0);
        assertEquals("a hidden banner does not reload", 1, loads("DGAdBannerPlacement", "loadAd"));
        banner.showAD(false);
        idle(0);
        assertEquals(2, loads("DGAdBannerPlacement", "loadAd"));
    }

    @Test
    public void aFailedBannerRetriesOnTheBackoffOrTheIntervals() {
        // An empty unit id makes every load fail. The asserts trace the backoff: retries come
        // after 6 s, another 6 s, then 8 s, at 6000, 12000 and 20000 ms.
        banner("").showAD(false);
        idle(5990);
        assertEquals(1, loads("DGAdBannerPlacement", "loadAd"));
        idle(10);
        assertEquals(2, loads("DGAdBannerPlacement", "loadAd"));
        idle(6000);
        assertEquals(3, loads("DGAdBannerPlacement", "loadAd"));
        idle(7990);
        assertEquals(3, loads("DGAdBannerPlacement", "loadAd"));
        idle(10);
        assertEquals(4, loads("DGAdBannerPlacement", "loadAd"));

        // With intervals of 1 and 2 s, loadAd makes the fifth load, the retries after 1 s and 2 s
        // make the sixth and seventh, and the last interval repeats for the eighth. The count
        // includes the first banner's four loads, whose next backoff retry must fall after these 5
        // s.
        DGAdBannerPlacement configured = new DGAdBannerPlacement("banner", "", 30) {
            {
                mIntervals = new int[]{1, 2};
            }
        };
        configured.loadAd();
        idle(1000);
        idle(2000);
        idle(2000);
        assertEquals("1 s, 2 s, then the last interval again", 8, loads("DGAdBannerPlacement", "loadAd"));
    }

    /**
     * xxhdpi gives density 3, which the expected values reflect: a frame 300 wide becomes 900 px,
     * and the three layers scale by 300/900, 276/900 and 150/750.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void setPositionAndSetFramePlaceTheBannerAndScaleTheBbannerLayers() {
        // The type is forced to Bbanner, whose banner view the asserts expect to hold three scaled
        // layers.
        DGAdBannerPlacement banner = new DGAdBannerPlacement("bbanner", "unit-b", 30) {
            @Override
            public DGAdType getAdtype() {
                return DGAdType.Bbanner;
            }
        };
        banner.setPosition(true, DGAdAnchor.Top);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getBannerView().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));

        banner.setFrame(0, 0, 300, 150, false);
        params = (RelativeLayout.LayoutParams) banner.getBannerView().getLayoutParams();
        assertEquals(900, params.width);
        assertEquals(-300, params.leftMargin);
        assertEquals(-300, params.bottomMargin);
        ViewGroup view = banner.getBannerView();
        assertEquals(3, view.getChildCount());
        assertEquals(300f / 900, view.getChildAt(0).getScaleX(), 1e-6);
        assertEquals((300f - 24) / 900, view.getChildAt(1).getScaleX(), 1e-6);
        assertEquals(150f / 750, view.getChildAt(2).getScaleY(), 1e-6);
    }

    // Interstitial

    private DGAdInterstitialPlacement interstitial(String unitId, boolean image) {
        DGAdInterstitialPlacement interstitial = new DGAdInterstitialPlacement("interstitial", unitId, image);
        interstitial.setListener(listener);
        // Loads at once and runs the work that is due, so the placement is filled or failed before
        // the test shows it.
        interstitial.loadAd(screen.get());
        idle(0);
        return interstitial;
    }

    @Test
    public void anImageInterstitialShowsAndIsDismissedOnceWhenClosed() {
        DGAdInterstitialPlacement interstitial = interstitial("unit-i", true);
        interstitial.showAD(false);
        closeButton(shownAd()).performClick();
        // Pausing and resuming the screen after the close must not report a second dismissal; the
        // one reload that follows reports Filled.
        screen.pause().resume();
        idle(1000);
        assertEquals(Arrays.asList("Filled", "Impression", "Dismissed", "Filled"), calls);
    }

    @Test
    public void aVideoInterstitialIsDismissedOnceASecondAfterTheScreenResumes() {
        DGAdInterstitialPlacement interstitial = interstitial("unit-i", false);
        interstitial.showAD(false);
        screen.pause().resume();
        // The video's dismissal must not come before a full 1000 ms after the resume, so nothing
        // is reported at 999 ms.
        idle(999);
        assertEquals(Arrays.asList("Filled", "Impression"), calls);
        idle(1);
        // A second pause and resume must not report Dismissed again.
        screen.pause().resume();
        idle(1000);
        assertEquals(Arrays.asList("Filled", "Impression", "Dismissed", "Filled"), calls);
    }

    @Test
    public void anInterstitialWithNothingCachedFailsToShowAndReloadsAfterItsTimerOrRetry() {
        DGAdInterstitialPlacement failing = interstitial("", true);
        // With nothing cached, one showAD reports FailedToShow twice, and the failed load and its
        // 6 s retry each log the empty-unit error.
        failing.showAD(false);
        assertEquals(Arrays.asList("FailedToShow", "FailedToShow"), calls);
        idle(6000);
        assertEquals(2, loads("DGAdInterstitialPlacement", "onAdFailed10002empty unit id"));

        // Detached so that the failing placement's later retries stay out of calls.
        failing.setListener(null);
        calls.clear();
        DGAdInterstitialPlacement shown = interstitial("unit-i", true);
        shown.showAD(false);
        // After the ad is shown, the placement's 60 s timer loads again, which reports one more
        // Filled.
        idle(60000);
        assertEquals("the 60 s timer reloads", Arrays.asList("Filled", "Impression", "Filled"), calls);
    }

    // Rewarded video

    private DGAdRewardedVideoPlacement rewarded(String unitId) {
        DGAdRewardedVideoPlacement rewarded = new DGAdRewardedVideoPlacement("rewarded", unitId);
        rewarded.setListener(listener);
        rewarded.loadAd(screen.get());
        idle(0);
        return rewarded;
    }

    @Test
    public void aRewardedVideoCompletesOnceAndIsDismissedOnceThenReloads() {
        DGAdRewardedVideoPlacement rewarded = rewarded("unit-r");
        rewarded.showAD(false);
        // The 5 s of play, the close and the landing-page close together must yield one completion
        // and one dismissal, followed by the reload's Filled.
        idle(5000);
        closeButton(shownAd()).performClick();
        rewarded.onLandingPageClose();
        idle(0);
        assertEquals(Arrays.asList("Filled", "Impression", "onRewardedVideoPlayCompleted", "Dismissed", "Filled"), calls);

        rewarded.showAD(false);
        // Reward and play-complete both arrive for the second showing, yet together they add only
        // one completion, as index 6 and a size of 7 require.
        rewarded.onReward();
        rewarded.onVideoPlayComplete();
        assertEquals("each showing has its reward", "onRewardedVideoPlayCompleted", calls.get(6));
        assertEquals(7, calls.size());
    }

    @Test
    public void aRewardedVideoWithNothingCachedFailsToPlayAndAFailedLoadRetries() {
        DGAdRewardedVideoPlacement rewarded = rewarded("");
        // Showing with nothing cached reports FailedToShow and then the rewarded fail-to-play; the
        // 6 s retry of the failed load reports FailedToShow again.
        rewarded.showAD(false);
        assertEquals(Arrays.asList("FailedToShow", "onRewardedVideoDidFailToPlay"), calls);
        idle(6000);
        assertEquals(Arrays.asList("FailedToShow", "onRewardedVideoDidFailToPlay", "FailedToShow"), calls);
    }

    @Test
    public void aPlayErrorFailsToShowAndReloads() {
        DGAdRewardedVideoPlacement rewarded = rewarded("unit-r");
        rewarded.showAD(false);
        // A play error reports FailedToShow, and the reload then runs on idle(0) and reports
        // Filled.
        rewarded.onVideoPlayError("decoder");
        idle(0);
        assertEquals(Arrays.asList("Filled", "Impression", "FailedToShow", "Filled"), calls);
    }
}
