package com.ixnotia.admediation;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;

/**
 * The container a banner is shown in, inside the ad parent layout.
 */
public class DGAdBannerView extends RelativeLayout {
    private static final int BANNER_HEIGHT_DIPS = 50;

    public DGAdBannerView(Context context) {
        super(context);
    }

    /**
     * Centres the banner horizontally at the top or the bottom of the ad parent layout.
     */
    public void setPosition(boolean hasSafeArea, DGAdAnchor anchor) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(anchor == DGAdAnchor.Top ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
    }

    /**
     * Places the banner at x from the left and y from the top (hasSafeArea) or from the bottom.
     */
    public void setFrame(float x, float y, float width, float height, boolean hasSafeArea) {
        LayoutParams params = new LayoutParams((int) width, (int) height);
        params.leftMargin = (int) x;
        if (hasSafeArea) {
            params.addRule(ALIGN_PARENT_TOP);
            params.topMargin = (int) y;
        } else {
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.bottomMargin = (int) y;
        }
        setLayoutParams(params);
    }

    /**
     * 50 dp in pixels: 150 at density 3.
     */
    public static int getBannerHeightInPixels() {
        return (int) DGAdDips.dipsToFloatPixels(BANNER_HEIGHT_DIPS, DGAdUtils.getContext());
    }
}
