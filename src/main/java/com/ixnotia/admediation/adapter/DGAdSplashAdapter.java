/*
 * Base of splash-ad adapters, with the listener they report to; each callback hands over the
 * adapter and the ad's info at one step of the ad's life, from loading or failure through to
 * dismissal or expiry.
 */
package com.ixnotia.admediation.adapter;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.DGAdInfo;

public abstract class DGAdSplashAdapter extends DGAdAdapter {

    public interface DGAdSplashAdapterListener {
        void onSplashAdLoaded(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdFailed(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdShown(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdClicked(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdDismissed(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdExpired(DGAdSplashAdapter adapter, DGAdInfo info);
    }
}
