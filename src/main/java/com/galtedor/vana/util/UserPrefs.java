/*
 * Wraps one private SharedPreferences file, "user_prefs", with typed getters and setters, each
 * bound to a fixed key. String setters go through putOrRemove, so writing null deletes the key and
 * the getter then returns null. Date-times are stored as their ISO-8601 text and parsed back. The
 * live filter is stored as a Theme constant name. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.galtedor.vana.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtedor.vana.theme.Theme;

import org.threeten.bp.LocalDateTime;

public class UserPrefs {

    private final SharedPreferences prefs;

    public UserPrefs(Context context) {
        // MODE_PRIVATE keeps the file to this app, and instances opened with this name in one
        // process share the same in-memory preferences.
        this.prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Removing the key, instead of storing something for null, means a cleared value reads back
     * exactly like one that was never set.
     */
    private void putOrRemove(String key, @Nullable String value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply returns before the disk write is done, so the caller does not block on storage.
        editor.apply();
    }

    @Nullable
    public String getString(String key) {
        // Null when the key is absent; getString throws ClassCastException if the key holds a
        // non-string value.
        return prefs.getString(key, null);
    }

    public void putString(String key, @Nullable String value) {
        putOrRemove(key, value);
    }

    public void setUserId(@Nullable String userId) {
        putOrRemove("user_id", userId);
    }

    public boolean isTeamSlideNotificationEnabled() {
        // Defaults to true, so the setting counts as on until it is set to false.
        return prefs.getBoolean("team_slide_notification", true);
    }

    public void setTeamSlideNotification(boolean enabled) {
        prefs.edit().putBoolean("team_slide_notification", enabled).apply();
    }

    @Nullable
    public String getUnicornToken() {
        return prefs.getString("unicorn_token", null);
    }

    public void setUnicornToken(@Nullable String value) {
        putOrRemove("unicorn_token", value);
    }

    public long getUnicornTokenExpires() {
        // 0 when never set; the unit is whatever setUnicornTokenExpires was given.
        return prefs.getLong("unicorn_token_expires", 0L);
    }

    public void setUnicornTokenExpires(long value) {
        prefs.edit().putLong("unicorn_token_expires", value).apply();
    }

    @Nullable
    public String getUnicornTokenRefresh() {
        return prefs.getString("unicorn_token_refresh", null);
    }

    public void setUnicornTokenRefresh(@Nullable String value) {
        putOrRemove("unicorn_token_refresh", value);
    }

    @Nullable
    public String getUnicornFirebaseInstanceId() {
        return prefs.getString("unicorn_firebase_instance_id", null);
    }

    public void setUnicornFirebaseInstanceId(@Nullable String value) {
        putOrRemove("unicorn_firebase_instance_id", value);
    }

    public boolean isOfflineCallable() {
        return prefs.getBoolean("offline_callable", false);
    }

    public void setOfflineCallable(boolean value) {
        prefs.edit().putBoolean("offline_callable", value).apply();
    }

    @Nullable
    public String getOfflineCallStartTime() {
        return prefs.getString("offline_call_start_time", null);
    }

    public void setOfflineCallStartTime(@Nullable String value) {
        putOrRemove("offline_call_start_time", value);
    }

    @Nullable
    public String getOfflineCallEndTime() {
        return prefs.getString("offline_call_end_time", null);
    }

    public void setOfflineCallEndTime(@Nullable String value) {
        putOrRemove("offline_call_end_time", value);
    }

    @Nullable
    public String getMatchPayloadJson() {
        return prefs.getString("match_payload_json", null);
    }

    public void setMatchPayloadJson(@Nullable String value) {
        putOrRemove("match_payload_json", value);
    }

    public boolean isShownAfterMissedCallPopup() {
        return prefs.getBoolean("shown_after_missed_call_popup", false);
    }

    public void setShownAfterMissedCallPopup(boolean value) {
        prefs.edit().putBoolean("shown_after_missed_call_popup", value).apply();
    }

    @Nullable
    public LocalDateTime getLastMissedCallTime() {
        String value = prefs.getString("last_missed_call_time", null);
        // The text setLastMissedCallTime writes with toString parses back to an equal value. Other
        // text stored under this key, for example through putString, makes parse throw
        // DateTimeParseException.
        return value != null ? LocalDateTime.parse(value) : null;
    }

    public void setLastMissedCallTime(@Nullable LocalDateTime value) {
        // A null time removes the key, so the getter returns null again.
        putOrRemove("last_missed_call_time", value != null ? value.toString() : null);
    }

    public boolean isShownAiDiscoverFirstAnim() {
        return prefs.getBoolean("shown_ai_discover_first_anim", false);
    }

    public void setShownAiDiscoverFirstAnim(boolean value) {
        prefs.edit().putBoolean("shown_ai_discover_first_anim", value).apply();
    }

    public boolean isLiveChanceMeet() {
        return prefs.getBoolean("live_chance_meet", false);
    }

    public void setLiveChanceMeet(boolean value) {
        prefs.edit().putBoolean("live_chance_meet", value).apply();
    }

    @NonNull
    public Theme getLiveFilter() {
        // Compares the stored text with each Theme name exactly; an absent key, or text matching
        // no constant, falls through to NONE.
        String value = prefs.getString("live_filter", null);
        for (Theme theme : Theme.values()) {
            if (theme.name().equals(value)) {
                return theme;
            }
        }
        return Theme.NONE;
    }

    public void setLiveFilter(@NonNull Theme value) {
        // name() is never null, so this always stores a value and never removes the key.
        putOrRemove("live_filter", value.name());
    }

    public boolean isShownUserguideHeart() {
        return prefs.getBoolean("shown_userguide_heart", false);
    }

    public void setShownUserguideHeart(boolean value) {
        prefs.edit().putBoolean("shown_userguide_heart", value).apply();
    }

    public boolean isShownUserguideDoubleHeart() {
        return prefs.getBoolean("shown_userguide_double_heart", false);
    }

    public void setShownUserguideDoubleHeart(boolean value) {
        prefs.edit().putBoolean("shown_userguide_double_heart", value).apply();
    }

    public boolean isShownUserguideHyperMatch() {
        return prefs.getBoolean("shown_userguide_hyper_match", false);
    }

    public void setShownUserguideHyperMatch(boolean value) {
        prefs.edit().putBoolean("shown_userguide_hyper_match", value).apply();
    }

    public boolean isLogCertifiedGenderDone() {
        return prefs.getBoolean("log_certified_gender_done", false);
    }

    public void setLogCertifiedGenderDone(boolean value) {
        prefs.edit().putBoolean("log_certified_gender_done", value).apply();
    }

    public boolean isDmCoachmarkEnabled() {
        // Defaults to true, unlike the false-by-default shown and done flags, so it reads as
        // enabled until set false.
        return prefs.getBoolean("dm_coachmark_enabled", true);
    }

    public void setDmCoachmarkEnabled(boolean value) {
        prefs.edit().putBoolean("dm_coachmark_enabled", value).apply();
    }

    public int getAiDiscoverShowingCount() {
        // Counts start at 0 and change only through their setters; nothing here increments them.
        return prefs.getInt("ai_discover_showing_count", 0);
    }

    public void setAiDiscoverShowingCount(int value) {
        prefs.edit().putInt("ai_discover_showing_count", value).apply();
    }

    public boolean isAppReviewWritten() {
        return prefs.getBoolean("app_review_written", false);
    }

    public void setAppReviewWritten(boolean value) {
        prefs.edit().putBoolean("app_review_written", value).apply();
    }

    @Nullable
    public LocalDateTime getAppReviewDenialDate() {
        String value = prefs.getString("app_review_denial_date", null);
        // Same ISO round trip, and the same parse failure on unreadable text, as
        // getLastMissedCallTime.
        return value != null ? LocalDateTime.parse(value) : null;
    }

    public void setAppReviewDenialDate(@Nullable LocalDateTime value) {
        putOrRemove("app_review_denial_date", value != null ? value.toString() : null);
    }

    public int getAppColdStartSessionCount() {
        return prefs.getInt("app_cold_start_session_count", 0);
    }

    public void setAppColdStartSessionCount(int value) {
        prefs.edit().putInt("app_cold_start_session_count", value).apply();
    }

    public int getAppReviewPopupCount() {
        return prefs.getInt("app_review_popup_count", 0);
    }

    public void setAppReviewPopupCount(int value) {
        prefs.edit().putInt("app_review_popup_count", value).apply();
    }

    public void clear() {
        // Removes every key in the file, including the user id, tokens and counters, so every
        // getter returns its default afterwards.
        prefs.edit().clear().apply();
    }
}
