/*
 * Most members are setters; isDoubleHeartGuideShown, isHyperMatchGuideShown and
 * isGenderCertificationDone are the only getters. SharedPrefsAppPreferences backs it with one key
 * per value, and PreferenceStoreImpl forwards to that.
 */
package com.galtedor.vana.data.prefs.source.local

/**
 * The app's own flags and counters, kept in one preferences file.
 */
interface AppPreferences {

    fun setAppReviewWritten(value: Boolean)

    fun setMatchPayload(value: String)

    fun setOfflineCallable(value: Boolean)

    fun clearAll()

    /**
     * Times are stored as plain strings, so their format is whatever the caller passes.
     */
    fun setOfflineCallEndTime(value: String)

    /**
     * Reads back what setDoubleHeartGuideShown wrote; false if it was never written.
     */
    fun isDoubleHeartGuideShown(): Boolean

    fun setAfterMissedCallPopupShown(value: Boolean)

    fun setAppColdStartSessionCount(value: Int)

    fun setAidGuideShowCount(value: Int)

    fun setAppReviewPopupCount(value: Int)

    fun setLiveChanceMeet(value: Boolean)

    fun setGenderCertificationDone(value: Boolean)

    fun setHyperMatchGuideShown(value: Boolean)

    /**
     * False until setGenderCertificationDone writes true.
     */
    fun isGenderCertificationDone(): Boolean

    fun setHeartGuideShown(value: Boolean)

    fun setDmCoachMarkEnabled(value: Boolean)

    fun setOfflineCallStartTime(value: String)

    fun setMigrated(value: Boolean)

    fun isHyperMatchGuideShown(): Boolean

    fun setAidFirstAnimationShown(value: Boolean)

    fun setDoubleHeartGuideShown(value: Boolean)

    fun setFilterId(value: String)

    fun setLastMissedCallDate(value: String)
}
