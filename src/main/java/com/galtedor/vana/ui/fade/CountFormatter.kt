/*
 * Adds grouped whole-number formatting on top of DistanceUnits, handing every unit conversion and
 * label lookup to DistanceUnits.DistanceUnitsHelper and formatting the results.
 */
package com.galtedor.vana.ui.fade

import com.galtedor.vana.util.DistanceUnits
import java.util.Locale

/**
 * Formats numbers as display strings.
 */
interface CountFormatter : DistanceUnits {

    companion object

    /**
     * "%,.0f" rounds to no decimals and adds locale grouping, so 1234.6 in an English locale
     * becomes "1,235".
     */
    fun format(value: Double, locale: Locale): String = String.format(locale, "%,.0f", value)

    fun formatRounded(value: Double): String = format(value, Locale.getDefault())

    override fun isImperial(locale: Locale): Boolean = DistanceUnits.DistanceUnitsHelper.isImperial(this, locale)

    override fun toMetric(imperial: Number): Double = DistanceUnits.DistanceUnitsHelper.milesToKm(this, imperial)

    override fun getUnitLabel(locale: Locale): String = DistanceUnits.DistanceUnitsHelper.unitLabel(this, locale)

    override fun toImperial(metric: Number): Double = DistanceUnits.DistanceUnitsHelper.kmToMiles(this, metric)

    override fun convertToLocale(distance: Number, locale: Locale): Double = DistanceUnits.DistanceUnitsHelper.toLocaleUnits(this, distance, locale)

    fun formatCapped(value: Double, locale: Locale): String {
        val unitLabel = getUnitLabel(locale)
        // The cap comes from the unit label of the given locale, but the digits use the default
        // locale. With label "mi", 250 prints as "180+"; with any other label it prints as "250".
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
