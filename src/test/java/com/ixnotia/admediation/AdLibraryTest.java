/*
 * Robolectric tests of the ad library's shared pieces: the exception handler that the application
 * installs, releasing a native ad's adapter, how the custom-event factories find and build events,
 * and the guard that keeps the SDK from starting twice. The checks read the library's log and the
 * SDK's log through TestSupport.
 */
package com.ixnotia.admediation;

import static com.ixnotia.TestSupport.app;
import static com.ixnotia.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnotia.admediation.adapter.DGAdNativeAdapter;
import com.ixnotia.admediation.event.DGAdBannerCustomEvent;
import com.ixnotia.admediation.factory.DGAdBannerFactory;
import com.ixnotia.admediation.factory.DGAdInterstitialFactory;
import com.ixnotia.admediation.factory.DGAdRewardedVideoFactory;
import com.ixnotia.admediation.factory.DGAdSplashFactory;
import com.ixnotia.admediation.placement.DGAdNativePlacement;
import com.ixnotia.admediation.type.DGAdPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {

    /**
     * A real class on the classpath that extends the banner base, so isImplemented is given a name
     * that resolves.
     */
    public static class OppoBanner extends DGAdBannerCustomEvent {
    }

    @Test
    public void theAppHandsTheAdLibraryItsExceptionHandler() {
        // No handler is set here, so this test relies on the application having installed one that
        // hands the text back unchanged.
        assertEquals("text", DGAdSetting.sExceptionHandler.onDecryptString("text"));
    }

    @Test
    public void destroyingANativeAdReleasesItsAdapterAndANullOneIsOnlyLogged() {
        DGAdNativeAdapter adapter = new DGAdNativeAdapter() {
        };
        DGAdAdapter.setIsInUse(adapter, true);
        DGAdNativePlacement.destroyNativeAd(adapter);
        // The flags are package-private members of DGAdAdapter, which the subclass in another
        // package does not inherit, so they are read through a DGAdAdapter reference.
        DGAdAdapter released = adapter;
        assertFalse(released.mIsInUse);
        assertTrue(released.mIsInvalidated);

        // A null adapter must only be logged; no exception may be thrown.
        DGAdNativePlacement.destroyNativeAd(null);
        assertTrue(logs("DGAd").contains("destroyNativeAd null!"));
    }

    @Test
    public void factoriesFindImplementedEventsAndBuildNoneForAnyPlatform() {
        assertTrue(DGAdBannerFactory.isImplemented(OppoBanner.class.getName()));
        assertFalse(DGAdBannerFactory.isImplemented("com.example.NoSuchBanner"));
        assertFalse(DGAdBannerFactory.isImplemented("com.example.NoSuchBanner"));
        assertNull(DGAdBannerFactory.buildCustomEvent(DGAdPlatform.Oppo));
        assertNull(DGAdInterstitialFactory.buildCustomEvent(DGAdPlatform.Oppo));
        assertNull(DGAdRewardedVideoFactory.buildCustomEvent(DGAdPlatform.Oppo));
        assertNull(DGAdSplashFactory.buildCustomEvent(DGAdPlatform.Oppo));
        assertTrue(logs("DGAd").contains("checkState failed: DGAdSplashFactory:getClassName from Oppo is null"));
    }

    @Test
    public void theOppoSdkStartsOnceOnly() {
        // Cleared first, so this test's first init is the one that starts the SDK, and the
        // asserted log holds only the first key.
        Supports.isInited.set(false);
        Supports.init(app(), "first-key");
        Supports.init(app(), "second-key");
        assertEquals(Collections.singletonList("init appKey=first-key debug=false"), logs("MobAdManager"));
    }
}
