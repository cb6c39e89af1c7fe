package com.galtedor.vana.data.prefs;

import com.galtedor.vana.data.prefs.source.local.PreferenceStore;

/**
 * Forwards all calls to the wrapped store.
 */
public final class PreferencesDelegate implements Preferences {

    /**
     * All state is held by this store; this class keeps none of its own, so two delegates over one
     * store always agree.
     */
    private final PreferenceStore delegate;

    public PreferencesDelegate(PreferenceStore delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setDeviceId(String value) {
        this.delegate.setDeviceId(value);
    }

    @Override
    public boolean isFirstRun() {
        return this.delegate.isFirstRun();
    }

    @Override
    public void setLastToken(String value) {
        this.delegate.setLastToken(value);
    }

    @Override
    public void setVersionCode(int value) {
        this.delegate.setVersionCode(value);
    }

    @Override
    public boolean isLoggedIn() {
        return this.delegate.isLoggedIn();
    }

    @Override
    public void setDarkMode(boolean value) {
        this.delegate.setDarkMode(value);
    }

    @Override
    public void setChatEnabled(boolean value) {
        this.delegate.setChatEnabled(value);
    }

    @Override
    public boolean isOnboarded() {
        return this.delegate.isOnboarded();
    }

    @Override
    public void setLaunchCount(int value) {
        this.delegate.setLaunchCount(value);
    }

    @Override
    public void setRetryCount(int value) {
        this.delegate.setRetryCount(value);
    }

    @Override
    public void setLocationEnabled(boolean value) {
        this.delegate.setLocationEnabled(value);
    }

    @Override
    public void setNotificationsEnabled(boolean value) {
        this.delegate.setNotificationsEnabled(value);
    }

    @Override
    public void setPushEnabled(boolean value) {
        this.delegate.setPushEnabled(value);
    }

    @Override
    public void setVibrationEnabled(boolean value) {
        this.delegate.setVibrationEnabled(value);
    }

    @Override
    public void setTutorialShown(boolean value) {
        this.delegate.setTutorialShown(value);
    }

    @Override
    public void setSoundEnabled(boolean value) {
        this.delegate.setSoundEnabled(value);
    }

    @Override
    public void setAutoPlay(boolean value) {
        this.delegate.setAutoPlay(value);
    }

    @Override
    public void setMarketingAgreed(boolean value) {
        this.delegate.setMarketingAgreed(value);
    }

    @Override
    public void setAnalyticsEnabled(boolean value) {
        this.delegate.setAnalyticsEnabled(value);
    }

    @Override
    public void setUserName(String value) {
        this.delegate.setUserName(value);
    }

    @Override
    public void setRefreshToken(String value) {
        this.delegate.setRefreshToken(value);
    }

    @Override
    public void setAccessToken(String value) {
        this.delegate.setAccessToken(value);
    }

    @Override
    public void clearAll() {
        // Clears everything in the wrapped store, including the tokens set through this interface.
        this.delegate.clearAll();
    }
}
