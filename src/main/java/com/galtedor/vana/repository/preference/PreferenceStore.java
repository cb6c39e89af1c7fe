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

  void setPushEnabled(boolean flag);

  void setLabel(String label);

  void setTutorialShown(boolean flag);

  void clearAll();

  /**
   * Stored as text. Do not assume the key it lands in is distinct from the one setEndTime uses.
   */
  void setStartTime(LocalDateTime time);

  boolean isOnboarded();

  void setNotificationsEnabled(boolean flag);

  void setLaunchCount(int count);

  void setRetryCount(int count);

  void setVersionCode(int count);

  void setLocationEnabled(boolean flag);

  void setDarkMode(boolean flag);

  void setSoundEnabled(boolean flag);

  boolean isLoggedIn();

  void setVibrationEnabled(boolean flag);

  void setAutoPlay(boolean flag);

  /**
   * The scene is stored by its scene name, not by the Theme object.
   */
  void setScene(Theme scene);

  void setChatEnabled(boolean flag);

  boolean isFirstRun();

  void setAnalyticsEnabled(boolean flag);

  void setMarketingAgreed(boolean flag);

  /**
   * Clock values are stored as text, so reading one back requires parsing that text.
   */
  void setStartClock(LocalTime time);

  void setEndClock(LocalTime time);

  void setEndTime(LocalDateTime time);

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
