package com.umeng.cconfig;

/**
 * Stand-in for Umeng's remote config (not served): the settings of UMRemoteConfig.
 */
public class RemoteConfigSettings {
    private final boolean mAutoUpdateModeEnabled;

    private RemoteConfigSettings(boolean autoUpdateModeEnabled) {
        mAutoUpdateModeEnabled = autoUpdateModeEnabled;
    }

    public boolean isAutoUpdateModeEnabled() {
        return mAutoUpdateModeEnabled;
    }

    public static class Builder {
        private boolean mAutoUpdateModeEnabled;

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            mAutoUpdateModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(mAutoUpdateModeEnabled);
        }
    }
}
