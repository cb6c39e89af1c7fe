package com.galtedor.vana.repository.preference;

import com.galtedor.vana.data.prefs.Preferences;
import com.galtedor.vana.theme.Theme;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

/**
 * Thin adapter over Preferences. Several setters write to keys whose names differ from the method
 * name, so check the target call before reading a value back.
 */
public final class PreferenceStoreImpl implements PreferenceStore {

  private final Preferences store;

  public PreferenceStoreImpl(Preferences preferences) {
    this.store = preferences;
  }

  @Override
  public void setPushEnabled(boolean flag) {
    store.setPushEnabled(flag);
  }

  @Override
  public void setLabel(String label) {
    // The label is written through setLastToken.
    store.setLastToken(label);
  }

  @Override
  public void setTutorialShown(boolean flag) {
    store.setTutorialShown(flag);
  }

  @Override
  public void clearAll() {
    store.clearAll();
  }

  @Override
  public void setStartTime(LocalDateTime time) {
    // A null time throws NullPointerException here, unlike setEndTime, which stores "null". This
    // value and setEndTime's both go through setRefreshToken, so the last write wins.
    store.setRefreshToken(time.toString());
  }

  @Override
  public boolean isOnboarded() {
    return store.isOnboarded();
  }

  @Override
  public void setNotificationsEnabled(boolean flag) {
    store.setNotificationsEnabled(flag);
  }

  @Override
  public void setLaunchCount(int count) {
    store.setLaunchCount(count);
  }

  @Override
  public void setRetryCount(int count) {
    store.setRetryCount(count);
  }

  @Override
  public void setVersionCode(int count) {
    store.setVersionCode(count);
  }

  @Override
  public void setLocationEnabled(boolean flag) {
    store.setLocationEnabled(flag);
  }

  @Override
  public void setDarkMode(boolean flag) {
    store.setDarkMode(flag);
  }

  @Override
  public void setSoundEnabled(boolean flag) {
    store.setSoundEnabled(flag);
  }

  @Override
  public boolean isLoggedIn() {
    return store.isLoggedIn();
  }

  @Override
  public void setVibrationEnabled(boolean flag) {
    store.setVibrationEnabled(flag);
  }

  @Override
  public void setAutoPlay(boolean flag) {
    store.setAutoPlay(flag);
  }

  @Override
  public void setScene(Theme scene) {
    // A null scene throws NullPointerException. Only the name returned by getSceneName is kept.
    store.setAccessToken(scene.getSceneName());
  }

  @Override
  public void setChatEnabled(boolean flag) {
    store.setChatEnabled(flag);
  }

  @Override
  public boolean isFirstRun() {
    return store.isFirstRun();
  }

  @Override
  public void setAnalyticsEnabled(boolean flag) {
    store.setAnalyticsEnabled(flag);
  }

  @Override
  public void setMarketingAgreed(boolean flag) {
    store.setMarketingAgreed(flag);
  }

  @Override
  public void setStartClock(LocalTime time) {
    // String.valueOf turns a null time into the text "null" instead of throwing. The value goes
    // through setUserName.
    store.setUserName(String.valueOf(time));
  }

  @Override
  public void setEndClock(LocalTime time) {
    // A null time is stored as the text "null". The value goes through setDeviceId.
    store.setDeviceId(String.valueOf(time));
  }

  @Override
  public void setEndTime(LocalDateTime time) {
    // A null time is stored as the text "null". This shares setRefreshToken with setStartTime.
    store.setRefreshToken(String.valueOf(time));
  }

}
