package com.heytap.msp.mobad.api.params;

import android.view.View;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the options of a splash ad; the bottom area is shown under the ad.
 */
public class SplashAdParams {
    private final View mBottomArea;

    private SplashAdParams(View bottomArea) {
        mBottomArea = bottomArea;
    }

    public View getBottomArea() {
        return mBottomArea;
    }

    public static class Builder {
        private View mBottomArea;

        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setDesc(String desc) {
            return this;
        }

        public Builder setBottomArea(View bottomArea) {
            mBottomArea = bottomArea;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(mBottomArea);
        }
    }
}
