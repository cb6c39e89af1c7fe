package com.galtedor.vana.ui.fade

import com.galtedor.vana.util.DistanceUnits
import java.util.Locale

/**
 * Formats numbers as display strings.
 */
interface CountFormatter : DistanceUnits {

    companion object

    fun format(value: Double, locale: Locale): String = String.format(locale, "%,.0f", value)

    fun formatRounded(value: Double): String = format(value, Locale.getDefault())

    override fun isImperial(var1: Locale): Boolean = DistanceUnits.DistanceUnitsHelper.isImperial(this, var1)

    override fun toMetric(var1: Number): Double = DistanceUnits.DistanceUnitsHelper.milesToKm(this, var1)

    override fun getUnitLabel(var1: Locale): String = DistanceUnits.DistanceUnitsHelper.unitLabel(this, var1)

    override fun toImperial(var1: Number): Double = DistanceUnits.DistanceUnitsHelper.kmToMiles(this, var1)

    override fun convertToLocale(var1: Number, var2: Locale): Double = DistanceUnits.DistanceUnitsHelper.toLocaleUnits(this, var1, var2)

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
        return formatRounded(toMetric(number))
    }

}
