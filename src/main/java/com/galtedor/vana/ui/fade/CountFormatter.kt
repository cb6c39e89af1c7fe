package com.galtedor.vana.ui.fade

import com.galtedor.vana.util.DistanceUnits
import java.util.Locale

/**
 * Formats numbers as display strings.
 */
interface CountFormatter : DistanceUnits {

    companion object

    fun format(value: Double, locale: Locale): String

    fun formatRounded(value: Double): String

    /**
     * Values above the cap show as the cap plus "+", e.g. 350 km gives "300+", 200 mi gives
     * "180+". The number itself uses the default locale, not the given one.
     */
    fun formatCapped(value: Double, locale: Locale): String {
        val unitLabel = getUnitLabel(locale)
        val maxValue = if (unitLabel != "mi") 300.0 else 180.0

        val formatted = String.format(Locale.getDefault(), "%,.0f", Math.min(value, maxValue))
        return if (value > maxValue) {
            formatted + "+"
        } else formatted
    }

    fun formatDefault(value: Double): String {
        return format(value, Locale.getDefault())
    }

    fun formatMetric(number: Number): String {
        return formatRounded(number.toMetric())
    }

}
