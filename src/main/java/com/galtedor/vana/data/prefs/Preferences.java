package com.galtedor.vana.data.prefs;

import android.content.Context;

import com.galtedor.vana.data.prefs.source.local.PreferenceStore;

/**
 * Application-facing preference API; every member mirrors one in PreferenceStore, so adding a
 * member here needs a matching one there.
 */
public interface Preferences {

    Factory FACTORY = Factory.INSTANCE;

    void setDeviceId(String deviceId);

    boolean isFirstRun();

    void setLastToken(String lastToken);

    void setVersionCode(int versionCode);

    boolean isLoggedIn();

    void setDarkMode(boolean darkMode);

    void setChatEnabled(boolean chatEnabled);

    boolean isOnboarded();

    void setLaunchCount(int launchCount);

    void setRetryCount(int retryCount);

    void setLocationEnabled(boolean locationEnabled);

    void setNotificationsEnabled(boolean notificationsEnabled);

    void setPushEnabled(boolean pushEnabled);

    void setVibrationEnabled(boolean vibrateEnabled);

    void setTutorialShown(boolean value);

    void setSoundEnabled(boolean soundEnabled);

    void setAutoPlay(boolean autoPlay);

    void setMarketingAgreed(boolean marketingAgreed);

    void setAnalyticsEnabled(boolean analyticsEnabled);

    void setUserName(String userName);

    void setRefreshToken(String refreshToken);

    void setAccessToken(String accessToken);

    void clearAll();

    final class Factory {

        static final Factory INSTANCE = new Factory();

        private Factory() { }

        /**
         * The path names the underlying store, so instances created with the same path share their
         * stored values.
         */
        public Preferences create(Context context, String path) {

            PreferenceStore store = PreferenceStore.FACTORY.create(context, path);
            // Wrapping keeps callers unaware of the concrete store type.
            return new PreferencesDelegate(store);
        }
    }
}
