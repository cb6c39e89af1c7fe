/*
 * run resolves the preference store, user prefs and sign-in service from the Koin root scope, then
 * copies each value with one setter call per field. Time strings become LocalTime values, with
 * null for anything unparsable, and a missing missed-call time becomes LocalDateTime.MIN. The
 * token store is updated next. The migrated flag is written only at the end, so if any step
 * throws, the flag stays unset and the data has not been marked as migrated.
 */
package com.galtedor.vana;

import com.galtedor.vana.repository.preference.PreferenceStore;
import com.galtedor.vana.feature.auth.SignInService;
import com.galtedor.vana.feature.auth.TokenStore;
import com.galtedor.vana.util.UserPrefs;

import kotlin.jvm.internal.Reflection;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

/** Copies the values kept in UserPrefs into the preference and token stores. */
public final class UserSyncThread extends Thread {

  /**
   * Returns null for null input or for any text LocalTime.parse rejects. For example, "09:30"
   * gives 09:30, while "25:00" or "" gives null.
   */
  private final LocalTime parseLocalTime(String time) {
    if (time != null) {
      try {
        return LocalTime.parse(time);
      } catch (RuntimeException ignored) {
      }
    }

    return null;
  }

  @Override
  public void run() {
    // Instances are resolved from the dependency container's root scope.
    PreferenceStore preferenceStore = (PreferenceStore) org.koin.core.context.GlobalContext.get().getKoin().getRootScope()
        .get(Reflection.getOrCreateKotlinClass(PreferenceStore.class), null, null);
    UserPrefs userPrefs = (UserPrefs) org.koin.core.context.GlobalContext.get().getKoin().getRootScope()
        .get(Reflection.getOrCreateKotlinClass(UserPrefs.class), null, null);
    SignInService signInService = (SignInService) org.koin.core.context.GlobalContext.get().getKoin().getRootScope()
        .get(Reflection.getOrCreateKotlinClass(SignInService.class), null, null);
    String offlineCallStartTime = userPrefs.getOfflineCallStartTime();
    // A missing or malformed start time is stored as null rather than stopping the copy.
    LocalTime startClock = parseLocalTime(offlineCallStartTime);
    preferenceStore.setOfflineCallStartTime(startClock);
    String time = userPrefs.getOfflineCallEndTime();
    // The extra null check has the same effect as parseLocalTime's own check: both give null.
    LocalTime endClock = time != null ? this.parseLocalTime(time) : null;
    preferenceStore.setOfflineCallEndTime(endClock);
    preferenceStore.setOfflineCallable(userPrefs.isOfflineCallable());
    preferenceStore.setMatchPayload(userPrefs.getMatchPayloadJson());
    preferenceStore.setAfterMissedCallPopupShown(userPrefs.isShownAfterMissedCallPopup());
    LocalDateTime lastMissedCallTime = userPrefs.getLastMissedCallTime();
    // The store always receives a date, because a missing value becomes the earliest representable
    // LocalDateTime instead of null.
    LocalDateTime startTime = lastMissedCallTime != null ? lastMissedCallTime : LocalDateTime.MIN;
    preferenceStore.setLastMissedCallDate(startTime);
    preferenceStore.setAiDiscoverFirstAnimShown(userPrefs.isShownAiDiscoverFirstAnim());
    preferenceStore.setLiveChanceMeet(userPrefs.isLiveChanceMeet());
    preferenceStore.setScene(userPrefs.getLiveFilter());
    preferenceStore.setHeartGuideShown(userPrefs.isShownUserguideHeart());
    preferenceStore.setDoubleHeartGuideShown(userPrefs.isShownUserguideDoubleHeart());
    preferenceStore.setHyperMatchGuideShown(userPrefs.isShownUserguideHyperMatch());
    preferenceStore.setGenderCertificationDone(userPrefs.isLogCertifiedGenderDone());
    preferenceStore.setDmCoachMarkEnabled(userPrefs.isDmCoachmarkEnabled());
    preferenceStore.setAiDiscoverShowCount(userPrefs.getAiDiscoverShowingCount());
    preferenceStore.setAppReviewWritten(userPrefs.isAppReviewWritten());
    preferenceStore.setAppReviewDenialDate(userPrefs.getAppReviewDenialDate());
    preferenceStore.setColdStartSessionCount(userPrefs.getAppColdStartSessionCount());
    preferenceStore.setAppReviewPopupCount(userPrefs.getAppReviewPopupCount());
    TokenStore tokenStore = signInService.getTokenStore();
    tokenStore.saveAccessToken(userPrefs.getUnicornFirebaseInstanceId());
    tokenStore.clearAccessToken();
    // Written last, after every other setter has succeeded.
    preferenceStore.setMigrated(true);
  }
}
