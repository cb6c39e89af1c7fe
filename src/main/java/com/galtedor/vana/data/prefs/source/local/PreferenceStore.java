package com.galtedor.vana.data.prefs.source.local;

import android.content.Context;

public interface PreferenceStore {

    Factory FACTORY = Factory.INSTANCE;

    final class Factory {

        static final Factory INSTANCE = new Factory();

        private Factory() { }

        public final PreferenceStore create(Context context, String name) {
            return new PreferenceStoreImpl(context, name);
        }
    }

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

    void setAutoPlay(boolean isAutoPlay);

    void setMarketingAgreed(boolean marketingAgreed);

    void setAnalyticsEnabled(boolean analyticsEnabled);

    void setUserName(String userName);

    void setRefreshToken(String refreshToken);

    void setAccessToken(String accessToken);

    void clearAll();
}
