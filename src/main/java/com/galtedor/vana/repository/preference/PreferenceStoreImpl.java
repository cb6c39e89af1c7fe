package com.galtedor.vana.repository.preference;

import com.galtedor.vana.data.prefs.Preferences;
import com.galtedor.vana.theme.Theme;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

/**
 * Thin adapter over Preferences. Each setter writes the Preferences value it is named for, except
 * setScene (the filter id) and setAppReviewDenialDate (the last missed call date), so check the
 * target call before reading a value back.
 */
public final class PreferenceStoreImpl implements PreferenceStore {

  private final Preferences store;

  public PreferenceStoreImpl(Preferences preferences) {
    this.store = preferences;
  }

  @Override
  public void setOfflineCallable(boolean flag) {
    store.setOfflineCallable(flag);
  }

  @Override
  public void setMatchPayload(String payload) {
    // The payload is written through Preferences.setMatchPayload.
    store.setMatchPayload(payload);
  }

  @Override
  public void setAfterMissedCallPopupShown(boolean flag) {
    store.setAfterMissedCallPopupShown(flag);
  }

  @Override
  public void clearAll() {
    store.clearAll();
  }

  @Override
  public void setLastMissedCallDate(LocalDateTime time) {
    // A null time throws NullPointerException here, unlike setAppReviewDenialDate, which stores
    // "null". This value and setAppReviewDenialDate's both go through setLastMissedCallDate, so the
    // last write wins.
    store.setLastMissedCallDate(time.toString());
  }

  @Override
  public boolean isHyperMatchGuideShown() {
    return store.isHyperMatchGuideShown();
  }

  @Override
  public void setAiDiscoverFirstAnimShown(boolean flag) {
    store.setAidFirstAnimationShown(flag);
  }

  @Override
  public void setAiDiscoverShowCount(int count) {
    store.setAidGuideShowCount(count);
  }

  @Override
  public void setColdStartSessionCount(int count) {
    store.setAppColdStartSessionCount(count);
  }

  @Override
  public void setAppReviewPopupCount(int count) {
    store.setAppReviewPopupCount(count);
  }

  @Override
  public void setLiveChanceMeet(boolean flag) {
    store.setLiveChanceMeet(flag);
  }

  @Override
  public void setHeartGuideShown(boolean flag) {
    store.setHeartGuideShown(flag);
  }

  @Override
  public void setDoubleHeartGuideShown(boolean flag) {
    store.setDoubleHeartGuideShown(flag);
  }

  @Override
  public boolean isGenderCertificationDone() {
    return store.isGenderCertificationDone();
  }

  @Override
  public void setHyperMatchGuideShown(boolean flag) {
    store.setHyperMatchGuideShown(flag);
  }

  @Override
  public void setGenderCertificationDone(boolean flag) {
    store.setGenderCertificationDone(flag);
  }

  @Override
  public void setScene(Theme scene) {
    // A null scene throws NullPointerException. Only the name returned by getSceneName is kept.
    store.setFilterId(scene.getSceneName());
  }

  @Override
  public void setDmCoachMarkEnabled(boolean flag) {
    store.setDmCoachMarkEnabled(flag);
  }

  @Override
  public boolean isDoubleHeartGuideShown() {
    return store.isDoubleHeartGuideShown();
  }

  @Override
  public void setAppReviewWritten(boolean flag) {
    store.setAppReviewWritten(flag);
  }

  @Override
  public void setMigrated(boolean flag) {
    store.setMigrated(flag);
  }

  @Override
  public void setOfflineCallStartTime(LocalTime time) {
    // String.valueOf turns a null time into the text "null" instead of throwing. The value goes
    // through setOfflineCallStartTime.
    store.setOfflineCallStartTime(String.valueOf(time));
  }

  @Override
  public void setOfflineCallEndTime(LocalTime time) {
    // A null time is stored as the text "null". The value goes through setOfflineCallEndTime.
    store.setOfflineCallEndTime(String.valueOf(time));
  }

  @Override
  public void setAppReviewDenialDate(LocalDateTime time) {
    // A null time is stored as the text "null". It goes through Preferences.setLastMissedCallDate,
    // like setLastMissedCallDate, so it overwrites the last missed call date (and is overwritten by
    // it).
    store.setLastMissedCallDate(String.valueOf(time));
  }

}
