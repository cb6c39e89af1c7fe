/*
 * Implements Preferences by calling the same-named PreferenceStore method for each operation,
 * passing arguments and returning results unchanged. It holds the one store given at construction
 * and adds no checks, caching or conversion. Behaviour on null strings, negative counts or
 * repeated writes is therefore whatever the store does. Preferences.Factory is the shown place
 * that builds it.
 */
package com.galtedor.vana.data.prefs;

import com.galtedor.vana.data.prefs.source.local.PreferenceStore;

/**
 * Forwards all calls to the wrapped store.
 */
public final class PreferencesDelegate implements Preferences {

    /**
     * Final and set once, so the delegate stays bound to one store for its lifetime. The
     * constructor does not reject null; a null store only surfaces as a NullPointerException on
     * the first forwarded call.
     */
    private final PreferenceStore delegate;

    public PreferencesDelegate(PreferenceStore delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setOfflineCallEndTime(String value) {
        // A null time string is passed on as is rather than rejected here.
        this.delegate.setOfflineCallEndTime(value);
    }

    @Override
    public boolean isDoubleHeartGuideShown() {
        // Reads through to the store on every call, with no local copy. A later
        // setDoubleHeartGuideShown is therefore seen as soon as the store reflects it.
        return this.delegate.isDoubleHeartGuideShown();
    }

    @Override
    public void setMatchPayload(String value) {
        this.delegate.setMatchPayload(value);
    }

    @Override
    public void setAppReviewPopupCount(int value) {
        // The count is forwarded without a range check, so zero or negative values reach the store
        // unchanged.
        this.delegate.setAppReviewPopupCount(value);
    }

    @Override
    public boolean isGenderCertificationDone() {
        return this.delegate.isGenderCertificationDone();
    }

    @Override
    public void setHeartGuideShown(boolean value) {
        this.delegate.setHeartGuideShown(value);
    }

    @Override
    public void setDmCoachMarkEnabled(boolean value) {
        this.delegate.setDmCoachMarkEnabled(value);
    }

    @Override
    public boolean isHyperMatchGuideShown() {
        return this.delegate.isHyperMatchGuideShown();
    }

    @Override
    public void setAidGuideShowCount(int value) {
        // Same pass-through as the other counters: no increment or bounds logic lives here, so
        // callers must compute the new count themselves.
        this.delegate.setAidGuideShowCount(value);
    }

    @Override
    public void setAppColdStartSessionCount(int value) {
        this.delegate.setAppColdStartSessionCount(value);
    }

    @Override
    public void setLiveChanceMeet(boolean value) {
        this.delegate.setLiveChanceMeet(value);
    }

    @Override
    public void setAidFirstAnimationShown(boolean value) {
        this.delegate.setAidFirstAnimationShown(value);
    }

    @Override
    public void setOfflineCallable(boolean value) {
        this.delegate.setOfflineCallable(value);
    }

    @Override
    public void setHyperMatchGuideShown(boolean value) {
        this.delegate.setHyperMatchGuideShown(value);
    }

    @Override
    public void setAfterMissedCallPopupShown(boolean value) {
        this.delegate.setAfterMissedCallPopupShown(value);
    }

    @Override
    public void setDoubleHeartGuideShown(boolean value) {
        this.delegate.setDoubleHeartGuideShown(value);
    }

    @Override
    public void setGenderCertificationDone(boolean value) {
        this.delegate.setGenderCertificationDone(value);
    }

    @Override
    public void setMigrated(boolean value) {
        this.delegate.setMigrated(value);
    }

    @Override
    public void setAppReviewWritten(boolean value) {
        this.delegate.setAppReviewWritten(value);
    }

    @Override
    public void setOfflineCallStartTime(String value) {
        this.delegate.setOfflineCallStartTime(value);
    }

    @Override
    public void setLastMissedCallDate(String value) {
        this.delegate.setLastMissedCallDate(value);
    }

    @Override
    public void setFilterId(String value) {
        this.delegate.setFilterId(value);
    }

    @Override
    public void clearAll() {
        // Clears everything in the wrapped store, including every value set through this interface.
        this.delegate.clearAll();
    }
}
