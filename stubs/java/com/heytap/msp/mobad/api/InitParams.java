package com.heytap.msp.mobad.api;

/**
 * Stand-in for the Oppo ad SDK (not served; an ad service that is not rebuilt): the SDK's start options.
 */
public class InitParams {
    final boolean mDebug;

    private InitParams(boolean debug) {
        mDebug = debug;
    }

    public static class Builder {
        private boolean mDebug;

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(mDebug);
        }
    }
}
