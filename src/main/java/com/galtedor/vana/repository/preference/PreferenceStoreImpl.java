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
  public void setOfflineCallable(boolean flag) {
    store.setPushEnabled(flag);
  }

  @Override
  public void setMatchPayload(String payload) {
    // The payload is written through setLastToken.
    store.setLastToken(payload);
  }

  @Override
  public void setAfterMissedCallPopupShown(boolean flag) {
    store.setTutorialShown(flag);
  }

  @Override
  public void clearAll() {
    store.clearAll();
  }

  @Override
  public void setLastMissedCallDate(LocalDateTime time) {
    // A null time throws NullPointerException here, unlike setAppReviewDenialDate, which stores
    // "null". This value and setAppReviewDenialDate's both go through setRefreshToken, so the last
    // write wins.
    store.setRefreshToken(time.toString());
  }

  @Override
  public boolean isHyperMatchGuideShown() {
    return store.isOnboarded();
  }

  @Override
  public void setAiDiscoverFirstAnimShown(boolean flag) {
    store.setNotificationsEnabled(flag);
  }

  @Override
  public void setAiDiscoverShowCount(int count) {
    store.setLaunchCount(count);
  }

  @Override
  public void setColdStartSessionCount(int count) {
    store.setRetryCount(count);
  }

  @Override
  public void setAppReviewPopupCount(int count) {
    store.setVersionCode(count);
  }

  @Override
  public void setLiveChanceMeet(boolean flag) {
    store.setLocationEnabled(flag);
  }

  @Override
  public void setHeartGuideShown(boolean flag) {
    store.setDarkMode(flag);
  }

  @Override
  public void setDoubleHeartGuideShown(boolean flag) {
    store.setSoundEnabled(flag);
  }

  @Override
  public boolean isGenderCertificationDone() {
    return store.isLoggedIn();
  }

  @Override
  public void setHyperMatchGuideShown(boolean flag) {
    store.setVibrationEnabled(flag);
  }

  @Override
  public void setGenderCertificationDone(boolean flag) {
    store.setAutoPlay(flag);
  }

  @Override
  public void setScene(Theme scene) {
    // A null scene throws NullPointerException. Only the name returned by getSceneName is kept.
    store.setAccessToken(scene.getSceneName());
  }

  @Override
  public void setDmCoachMarkEnabled(boolean flag) {
    store.setChatEnabled(flag);
  }

  @Override
  public boolean isDoubleHeartGuideShown() {
    return store.isFirstRun();
  }

  @Override
  public void setAppReviewWritten(boolean flag) {
    store.setAnalyticsEnabled(flag);
  }

  @Override
  public void setMigrated(boolean flag) {
    store.setMarketingAgreed(flag);
  }

  @Override
  public void setOfflineCallStartTime(LocalTime time) {
    // String.valueOf turns a null time into the text "null" instead of throwing. The value goes
    // through setUserName.
    store.setUserName(String.valueOf(time));
  }

  @Override
  public void setOfflineCallEndTime(LocalTime time) {
    // A null time is stored as the text "null". The value goes through setDeviceId.
    store.setDeviceId(String.valueOf(time));
  }

  @Override
  public void setAppReviewDenialDate(LocalDateTime time) {
    // A null time is stored as the text "null". This shares setRefreshToken with
    // setLastMissedCallDate, so it overwrites the last missed call date (and is overwritten by it).
    store.setRefreshToken(String.valueOf(time));
  }

}
