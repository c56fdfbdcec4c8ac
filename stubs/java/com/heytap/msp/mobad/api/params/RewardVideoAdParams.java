package com.heytap.msp.mobad.api.params;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the options of a
 * rewarded video load; the stand-in answers at once, so the fetch timeout is not kept.
 */
public class RewardVideoAdParams {

    public static class Builder {
        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
