package com.tinypiece.android.common.support;

/**
 * Stand-in for the maker's ad support library (not served): the ad event that its stats library
 * hands to UnitySta's listener.
 */
public class ADSupport {

    public static class AdInfo {
        private final double mPrice;
        private final String mCurrency;
        private final boolean mRewardedAd;

        public AdInfo(double price, String currency, boolean rewardedAd) {
            mPrice = price;
            mCurrency = currency;
            mRewardedAd = rewardedAd;
        }

        public double getPrice() {
            return mPrice;
        }

        public String getCurrency() {
            return mCurrency;
        }

        public boolean isRewardedAd() {
            return mRewardedAd;
        }
    }
}
