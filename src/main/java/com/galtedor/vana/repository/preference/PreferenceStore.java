package com.galtedor.vana.repository.preference;

import com.galtedor.vana.data.prefs.Preferences;
import com.galtedor.vana.theme.Theme;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

/**
 * Typed write and read access to app preferences. Implementations decide which underlying key each
 * value is stored under.
 */
public interface PreferenceStore {

  final Factory FACTORY = Factory.INSTANCE;

  void setOfflineCallable(boolean flag);

  void setMatchPayload(String payload);

  void setAfterMissedCallPopupShown(boolean flag);

  void clearAll();

  /**
   * Stored as text. Do not assume the key it lands in is distinct from the one
   * setAppReviewDenialDate uses.
   */
  void setLastMissedCallDate(LocalDateTime time);

  boolean isHyperMatchGuideShown();

  void setAiDiscoverFirstAnimShown(boolean flag);

  void setAiDiscoverShowCount(int count);

  void setColdStartSessionCount(int count);

  void setAppReviewPopupCount(int count);

  void setLiveChanceMeet(boolean flag);

  void setHeartGuideShown(boolean flag);

  void setDoubleHeartGuideShown(boolean flag);

  boolean isGenderCertificationDone();

  void setHyperMatchGuideShown(boolean flag);

  void setGenderCertificationDone(boolean flag);

  /**
   * The scene is stored by its scene name, not by the Theme object.
   */
  void setScene(Theme scene);

  void setDmCoachMarkEnabled(boolean flag);

  boolean isDoubleHeartGuideShown();

  void setAppReviewWritten(boolean flag);

  void setMigrated(boolean flag);

  /**
   * Clock values are stored as text, so reading one back requires parsing that text.
   */
  void setOfflineCallStartTime(LocalTime time);

  void setOfflineCallEndTime(LocalTime time);

  /**
   * Stored as text, through the same setter as setLastMissedCallDate: it lands in the last missed
   * call date, and whichever of the two is written last wins.
   */
  void setAppReviewDenialDate(LocalDateTime time);

  public final static class Factory {

    static final Factory INSTANCE = new Factory();

    private Factory() {}

    /**
     * Returns a new wrapper on each call; all instances share whatever state the given Preferences
     * holds.
     */
    public final PreferenceStore create(Preferences preferences) {
      return new PreferenceStoreImpl(preferences);
    }

  }

}
