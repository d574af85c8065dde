// Stand-in for the Cast Companion Library's CastConfiguration (not served here), written for this app.
package com.google.android.libraries.cast.companionlibrary.cast;

import java.util.Locale;

/**
 * Settings for VideoCastManager. With no cast device to act on, the stand-in keeps none of them.
 */
public class CastConfiguration {

    CastConfiguration() {
    }

    public static class Builder {

        public Builder(String applicationId) {
        }

        public Builder enableAutoReconnect() {
            return this;
        }

        public Builder enableLockScreen() {
            return this;
        }

        public Builder enableNotification() {
            return this;
        }

        public Builder enableWifiReconnection() {
            return this;
        }

        public Builder setCastControllerImmersive(boolean immersive) {
            return this;
        }

        public Builder setLaunchOptions(boolean relaunchIfRunning, Locale locale) {
            return this;
        }

        public Builder setNextPrevVisibilityPolicy(int policy) {
            return this;
        }

        public Builder addNotificationAction(int action, boolean showInCompact) {
            return this;
        }

        public Builder setForwardStep(int seconds) {
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration();
        }
    }
}
