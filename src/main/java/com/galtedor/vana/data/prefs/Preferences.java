/*
 * Declares the app's key-value preference operations: flags for guides and popups already shown,
 * counters, call times, ids and a full clear. Factory.create opens a PreferenceStore under the
 * given context and path and wraps it in a PreferencesDelegate, so each Preferences call ends up
 * in that store.
 */
package com.galtedor.vana.data.prefs;

import android.content.Context;

import com.galtedor.vana.data.prefs.source.local.PreferenceStore;

public interface Preferences {

    Factory FACTORY = Factory.INSTANCE;

    void setOfflineCallEndTime(String value);

    boolean isDoubleHeartGuideShown();

    void setMatchPayload(String value);

    void setAppReviewPopupCount(int value);

    boolean isGenderCertificationDone();

    void setHeartGuideShown(boolean value);

    void setDmCoachMarkEnabled(boolean value);

    boolean isHyperMatchGuideShown();

    void setAidGuideShowCount(int value);

    void setAppColdStartSessionCount(int value);

    void setLiveChanceMeet(boolean value);

    void setAidFirstAnimationShown(boolean value);

    void setOfflineCallable(boolean value);

    void setHyperMatchGuideShown(boolean value);

    void setAfterMissedCallPopupShown(boolean value);

    void setDoubleHeartGuideShown(boolean value);

    void setGenderCertificationDone(boolean value);

    void setMigrated(boolean value);

    void setAppReviewWritten(boolean value);

    void setOfflineCallStartTime(String value);

    void setLastMissedCallDate(String value);

    void setFilterId(String value);

    void clearAll();

    final class Factory {

        static final Factory INSTANCE = new Factory();

        private Factory() { }

        /**
         * Each call creates a fresh store and delegate; nothing is cached by the factory.
         */
        public Preferences create(Context context, String path) {

            PreferenceStore store = PreferenceStore.FACTORY.create(context, path);
            return new PreferencesDelegate(store);
        }
    }
}
