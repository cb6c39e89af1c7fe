/*
 * Builds the display state for one subscription SKU. create measures the SKU's subscription period
 * from currentTime, divides the price in micros by the number of period units to get a per-unit
 * price, and compares a per-day price with referenceDuration to get a discount percent. The
 * overridden getters expose the private fields through BillingItem.
 */
package com.galtedor.vana.ui.billing.viewmodel

import com.android.billingclient.api.SkuDetails
import com.galtedor.vana.model.billing.BillingPeriod
import com.galtedor.vana.model.billing.ProductItem
import com.galtedor.vana.util.period.PeriodCalculator
import org.threeten.bp.LocalDateTime
import kotlin.math.round

/**
 * priceText keeps the SKU's own price string, while subPriceText holds the formatted per-unit
 * price.
 */
data class SubscriptionProductViewState(
    val period: CharSequence?,
    val periodUnit: CharSequence?,
    private val priceText: CharSequence?,
    private val subPriceText: CharSequence?,
    val discountPercent: Int,
    private val productItem: ProductItem?,
    private val skuDetail: SkuDetails?,
    val badgeIcon: Int,
    val freeTrialDay: Int = 0
) : BillingItem {

    override fun getPriceText(): CharSequence? = priceText

    override fun getSubPriceText(): CharSequence? = subPriceText

    override fun getProductItem(): ProductItem? = productItem

    override fun getBillingResult(): SkuDetails? = skuDetail


    companion object: BillingInternalLogic() {
        // Every subscription is currently shown per month.
        private fun resolvePeriodUnit(days: Int, subscriptionPeriod: String, count: Int? = 0): BillingPeriod {
            return BillingPeriod.MONTH
        }

        fun create(currentTime: LocalDateTime,
                   referenceDuration: Long?,
                   items: ProductItem,
                   res: SkuDetails
        ): SubscriptionProductViewState {
            // This day count is only used for the per-day base in the discount calculation.
            val days = PeriodCalculator.daysBetween(currentTime, res.subscriptionPeriod)

            val billingPeriod = resolvePeriodUnit(days, res.subscriptionPeriod)
            // Because resolvePeriodUnit returns MONTH, this resolves to monthsBetween.
            val transFun: (LocalDateTime, String) -> Int = when (billingPeriod) {
                BillingPeriod.DAY -> PeriodCalculator::daysBetween
                BillingPeriod.WEEK -> PeriodCalculator::weeksBetween
                BillingPeriod.MONTH -> PeriodCalculator::monthsBetween
                BillingPeriod.YEAR -> PeriodCalculator::yearsBetween
            }
            val step = transFun(currentTime, res.subscriptionPeriod)
            // A step of 0 or 1 keeps the full amount, which also avoids dividing by zero; for
            // example, 12_000_000 micros over 12 months gives 1_000_000.
            val finalPrice = if (step > 1) {
                 round((res.priceAmountMicros.toFloat() / step)).toLong()
            } else {
                res.priceAmountMicros
            }

            val priceText = formatPricePerUnit(res.price, finalPrice.toFloat())
            // With days at 0 the whole amount is the base; otherwise, for example, 3_000_000
            // micros over 30 days gives 100_000 per day.
            val subBase = if (days != 0) {
                round(res.priceAmountMicros.toFloat() / days).toLong()
            } else {
                res.priceAmountMicros
            }.toInt()
            // With no reference value there is nothing to compare against, so the discount is 0.
            val percentage = if (referenceDuration == null) {
                0
            } else {
                discountPercent(subBase, referenceDuration.toInt())
            }

            // The trial length is measured from the current clock, not from currentTime.
            val days1 = PeriodCalculator.daysBetween(LocalDateTime.now(), res.freeTrialPeriod)
            return SubscriptionProductViewState(
                period = step.toString(),
                periodUnit = getPeriodUnitText(billingPeriod),
                priceText = res.price,
                subPriceText = priceText,
                discountPercent = percentage,
                productItem = items,
                skuDetail = res,
                badgeIcon = 0,
                freeTrialDay = days1
            )
        }

        /**
         * This is a fixed per-label that matches the month-only period unit.
         */
        override fun getPerLabel(): CharSequence {
            return "mo"
        }

    }

}
