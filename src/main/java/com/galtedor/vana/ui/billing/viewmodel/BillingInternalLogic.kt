/*
 * Shared price-formatting helpers for billing view states. The per-unit price takes its currency
 * symbol from the formatted price and its number from the micro amount. Subclasses supply only the
 * unit label.
 */
package com.galtedor.vana.ui.billing.viewmodel

import android.content.Context
import com.galtedor.vana.R
import com.galtedor.vana.UnicornApplication
import com.galtedor.vana.model.billing.BillingPeriod
import org.koin.core.context.GlobalContext
import java.text.NumberFormat

abstract class BillingInternalLogic {

    abstract fun getPerLabel(): CharSequence

    /**
     * Only a dot counts as a decimal mark, so "1,99" is treated as having none.
     */
    private fun containsDecimal(price: String) = price.contains(".")

    // Strips digits, separators and letters; a single remaining character is taken as the currency symbol
    private fun extractCurrencySymbol(text: String): String? {
        // Example: "US$3.99" loses "3", "9", "9", then ".", then "U" and "S", leaving "$", which
        // has length 1 and is returned.
        if (text.isEmpty()) {
            return null
        }
        fun filter(regex: String, replacement: String, text: String) =
            Regex(regex).replace(text, replacement)

        fun removeDecimalAndDigits() = run {
            filter("\\.", "", filter("\\d", "", text))
        }

        fun removeCommas() = run {
            filter(",", "", removeDecimalAndDigits())
        }

        fun removeLettersRegex() = filter("[A-Z]", "", filter("a-z", "", removeCommas()))

        removeLettersRegex().let {
            return if (it.length == 1)
                it
            else
                null
        }
    }

    protected fun getContext(): Context {
        // Looks up the application from Koin's global context on every call, so Koin must already
        // be started.
        return GlobalContext.get().koin.get<UnicornApplication>()
    }

    protected fun getPeriodUnitText(billingPeriod: BillingPeriod): CharSequence {
        val periodRes = when (billingPeriod) {
            BillingPeriod.DAY -> R.string.product_period_unit_day
            BillingPeriod.WEEK -> R.string.product_period_unit_week
            BillingPeriod.MONTH -> R.string.product_period_unit_month
            BillingPeriod.YEAR -> R.string.product_period_unit_year
        }

        return getContext().getString(periodRes)
    }

    /**
     * @param price         Formatted original price (e.g. `$3.99`)
     *
     * @param microPrice    Price in units of `10^-6` (e.g. `1990000` = `$1.99`)
     */
    protected fun formatPricePerUnit(price: String, microPrice: Float): String {
        val currencySymbol = extractCurrencySymbol(price).orEmpty()
        // Example: "$3.99" with 3990000 micros gives "3.99"; the default locale decides the
        // decimal separator.
        val integerPrice = if (containsDecimal(price)) {
            String.format("%.2f", (microPrice / 1000000))
        } else {
            // With no dot the amount is rounded to a whole number using the integer format's
            // half-even rounding, so 2.5 becomes "2".
            NumberFormat.getIntegerInstance().format(microPrice / 1000000)
        }

        return getContext().getString(
            R.string.inapp_product_price_per_unit,
            currencySymbol,
            integerPrice,
            getPerLabel()
        )
    }

    protected fun discountPercent(priceCompare: Int, price: Int): Int {
        // Returns 0 when the compared price exceeds the price, and when price is zero or negative,
        // which also avoids dividing by zero.
        if (priceCompare > price || price <= 0) {
            return 0
        }
        // Example: priceCompare 60 and price 100 give 60, so the result is 40. For 1 against 3,
        // 33.33 truncates to 33, giving 67.
        val discountPercentage = 100 - ((priceCompare.toFloat().div(price.toFloat())) * 100.0f).toInt()
        return discountPercentage
    }

}
