/*
 * Native placement that only registers a name under the Native type: platformPlacementId is not
 * stored and loadAd does nothing. destroyNativeAd is a static helper for releasing an adapter.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.adapter.DGAdNativeAdapter;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.type.DGAdType;

public class DGAdNativePlacement extends DGAdPlacement {
    private View mAdView = null;
    private RelativeLayout mContentLayout = null;
    private RelativeLayout.LayoutParams mLayoutParams = null;

    public DGAdNativePlacement(String placementName, String platformPlacementId) {
        super(placementName, DGAdType.Native);
    }

    public void loadAd(Activity activity) {

    }


    /**
     * Marks the adapter as no longer in use before invalidating it; a null adapter is only logged.
     */
    public static void destroyNativeAd(DGAdNativeAdapter adapter) {
        if (adapter != null) {
            DGAdAdapter.setIsInUse(adapter, false);
            adapter.invalidate();
        } else {
            DGAdLog.e("destroyNativeAd null!");
        }
    }
}
