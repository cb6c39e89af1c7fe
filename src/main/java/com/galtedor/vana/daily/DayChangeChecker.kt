package com.galtedor.vana.daily

import com.galtedor.vana.data.store.DateStore
import org.threeten.bp.LocalDate

internal class DayChangeChecker(
        private val store: DateStore
) : FeatureGate {

    // True only when a date was stored before and it is not today; today is stored on every call.
    override fun isEnabled(): Boolean {
        // The stored date is read before today overwrites it, so the comparison sees the previous
        // call's day.
        val lastDate = store.getLastDate()
        recordToday()
        return lastDate?.let { it != LocalDate.now() } ?: false
    }

    private fun recordToday() {
        store.setLastDate(LocalDate.now())
    }
}
