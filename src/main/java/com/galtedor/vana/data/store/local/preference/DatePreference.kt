package com.galtedor.vana.data.store.local.preference

import android.content.Context
import android.content.SharedPreferences
import com.galtedor.vana.data.storage.PreferenceStore
import org.threeten.bp.LocalDate

/**
 * The last seen key and date, kept in the preferences file named at creation; the date is stored
 * as its ISO text.
 */
class DatePreference private constructor(
        private val context: Context,
        private val prefsName: String
) : PreferenceStore() {

    override fun createPreferences(): SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    var lastKey: String?
        get() = getString(KEY_LAST_KEY, null)
        set(value) { putString(KEY_LAST_KEY, value) }

    var lastDate: LocalDate?
        get() = getString(KEY_LAST_DATE, null)?.let { LocalDate.parse(it) }
        set(value) { putString(KEY_LAST_DATE, value?.toString()) }

    companion object {
        private const val KEY_LAST_KEY = "kLastKey"
        private const val KEY_LAST_DATE = "kLastDate"

        fun create(context: Context, name: String): DatePreference = DatePreference(context, name)
    }
}
