/*
 * A Java implementation of PreferenceStore built on SharedPrefsAppPreferences. The constructor
 * opens the named preferences file, and each method passes its argument straight through, adding
 * no checks or conversion. The class and its constructor are package-private, so only code in this
 * package can create it. Reads and writes reach the same keys as any other
 * SharedPrefsAppPreferences opened with the same name.
 */
package com.galtedor.vana.data.prefs.source.local;

import android.content.Context;

/**
 * Forwards every call to the app preferences file named at creation; each member writes the
 * AppPreferences value that UserSyncThread migrates through it.
 */
final class PreferenceStoreImpl implements PreferenceStore {

    /**
     * Typed as AppPreferences, so only that interface's members are reachable here.
     */
    private final AppPreferences store;

    PreferenceStoreImpl(Context context, String name) {
        // Two instances made with the same name share one file, so a write through one is seen by
        // the other's getters.
        this.store = new SharedPrefsAppPreferences(context, name);
    }

    @Override
    public void setOfflineCallEndTime(String value) {
        store.setOfflineCallEndTime(value);
    }

    @Override
    public boolean isDoubleHeartGuideShown() {
        // False when the flag was never written, because the backing getter defaults to false.
        return store.isDoubleHeartGuideShown();
    }

    @Override
    public void setMatchPayload(String value) {
        // The Kotlin parameter is non-null, so passing null from Java throws at this call instead
        // of storing anything.
        store.setMatchPayload(value);
    }

    @Override
    public void setAppReviewPopupCount(int value) {
        store.setAppReviewPopupCount(value);
    }

    @Override
    public boolean isGenderCertificationDone() {
        return store.isGenderCertificationDone();
    }

    @Override
    public void setHeartGuideShown(boolean value) {
        store.setHeartGuideShown(value);
    }

    @Override
    public void setDmCoachMarkEnabled(boolean value) {
        store.setDmCoachMarkEnabled(value);
    }

    @Override
    public boolean isHyperMatchGuideShown() {
        return store.isHyperMatchGuideShown();
    }

    @Override
    public void setAidGuideShowCount(int value) {
        store.setAidGuideShowCount(value);
    }

    @Override
    public void setAppColdStartSessionCount(int value) {
        store.setAppColdStartSessionCount(value);
    }

    @Override
    public void setLiveChanceMeet(boolean value) {
        store.setLiveChanceMeet(value);
    }

    @Override
    public void setAidFirstAnimationShown(boolean value) {
        store.setAidFirstAnimationShown(value);
    }

    @Override
    public void setOfflineCallable(boolean value) {
        store.setOfflineCallable(value);
    }

    @Override
    public void setHyperMatchGuideShown(boolean value) {
        store.setHyperMatchGuideShown(value);
    }

    @Override
    public void setAfterMissedCallPopupShown(boolean value) {
        store.setAfterMissedCallPopupShown(value);
    }

    @Override
    public void setDoubleHeartGuideShown(boolean value) {
        store.setDoubleHeartGuideShown(value);
    }

    @Override
    public void setGenderCertificationDone(boolean value) {
        store.setGenderCertificationDone(value);
    }

    /**
     * Writes the migration flag under its own key; clearAll removes it along with everything else.
     */
    @Override
    public void setMigrated(boolean value) {
        store.setMigrated(value);
    }

    @Override
    public void setAppReviewWritten(boolean value) {
        store.setAppReviewWritten(value);
    }

    @Override
    public void setOfflineCallStartTime(String value) {
        store.setOfflineCallStartTime(value);
    }

    @Override
    public void setLastMissedCallDate(String value) {
        store.setLastMissedCallDate(value);
    }

    @Override
    public void setFilterId(String value) {
        store.setFilterId(value);
    }

    @Override
    public void clearAll() {
        // Afterwards the three getters read false until their setters run again.
        store.clearAll();
    }
}
