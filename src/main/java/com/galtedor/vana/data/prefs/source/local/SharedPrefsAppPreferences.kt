/*
 * Keeps app-level flags, counters and strings in a private SharedPreferences file named by
 * prefsName, reading and writing them through the put and get helpers of PreferenceStore.
 * createPreferences supplies the SharedPreferences instance those helpers work on. Each setter
 * writes one value under a fixed short key, and the few getters read the same keys back with false
 * as the default. A setter and its getter agree only because their key strings match exactly, so
 * renaming a key makes older saved values unreadable.
 */
package com.galtedor.vana.data.prefs.source.local

import android.content.Context
import android.content.SharedPreferences
import com.galtedor.vana.data.storage.PreferenceStore

class SharedPrefsAppPreferences(
        private val context: Context,
        private val prefsName: String
) : PreferenceStore(), AppPreferences {

    /**
     * MODE_PRIVATE limits the file to this app, and a different prefsName gives a separate,
     * independent set of keys.
     */
    override fun createPreferences(): SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    override fun setAppReviewWritten(value: Boolean) { putBoolean("kWrtAppRvw", value) }
    override fun setMatchPayload(value: String) { putString("kMtchPyld", value) }
    override fun setOfflineCallable(value: Boolean) { putBoolean("kOffLnClable", value) }

    /**
     * Delegates to the clear helper of PreferenceStore for this whole prefsName file.
     */
    override fun clearAll() { clear() }

    override fun setOfflineCallEndTime(value: String) { putString("kOffLnClEndTm", value) }
    /**
     * Reads the same key that setDoubleHeartGuideShown writes, and returns false until that setter
     * stores true.
     */
    override fun isDoubleHeartGuideShown(): Boolean = getBoolean("kShwnUg-dblHeart", false)
    override fun setAfterMissedCallPopupShown(value: Boolean) { putBoolean("kShwnAftrMssClPpp", value) }
    override fun setAppColdStartSessionCount(value: Int) { putInt("kAppCldStrtSessCnt", value) }
    override fun setAidGuideShowCount(value: Int) { putInt("kAidGuiaShowCnt", value) }
    override fun setAppReviewPopupCount(value: Int) { putInt("kAppRvwPppCnt", value) }
    override fun setLiveChanceMeet(value: Boolean) { putBoolean("kLivChncMt", value) }
    override fun setGenderCertificationDone(value: Boolean) { putBoolean("kLlCertGndrDn", value) }
    override fun setHyperMatchGuideShown(value: Boolean) { putBoolean("kShwnUg-hm", value) }
    /**
     * Reads the key that setGenderCertificationDone writes, and returns false when that setter has
     * not been called.
     */
    override fun isGenderCertificationDone(): Boolean = getBoolean("kLlCertGndrDn", false)
    override fun setHeartGuideShown(value: Boolean) { putBoolean("kShwnUg-heart", value) }
    override fun setDmCoachMarkEnabled(value: Boolean) { putBoolean("kDmCochMkEnbld", value) }
    override fun setOfflineCallStartTime(value: String) { putString("kOffLnClStrtTm", value) }
    override fun setMigrated(value: Boolean) { putBoolean("kMgrtd", value) }
    /**
     * Same key as setHyperMatchGuideShown; false until that setter writes true.
     */
    override fun isHyperMatchGuideShown(): Boolean = getBoolean("kShwnUg-hm", false)
    override fun setAidFirstAnimationShown(value: Boolean) { putBoolean("kShwnAidFirstAnim", value) }
    override fun setDoubleHeartGuideShown(value: Boolean) { putBoolean("kShwnUg-dblHeart", value) }
    override fun setFilterId(value: String) { putString("kFltrId", value) }
    override fun setLastMissedCallDate(value: String) { putString("kLastMssClDate", value) }
}
