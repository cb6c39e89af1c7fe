/*
 * Declares the low-level preference operations that Preferences mirrors one for one. A singleton
 * Factory opens a PreferenceStoreImpl under a given name. Setters take strings, booleans or int
 * counters, the declared getters are three boolean flags, and clearAll wipes the store.
 */
package com.galtedor.vana.data.prefs.source.local;

import android.content.Context;

public interface PreferenceStore {

    Factory FACTORY = Factory.INSTANCE;

    final class Factory {

        static final Factory INSTANCE = new Factory();

        private Factory() { }

        /**
         * Returns a new PreferenceStoreImpl per call. The name is passed on unchanged, and the
         * factory keeps no registry of stores it has already opened.
         */
        public final PreferenceStore create(Context context, String name) {
            return new PreferenceStoreImpl(context, name);
        }
    }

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
}
