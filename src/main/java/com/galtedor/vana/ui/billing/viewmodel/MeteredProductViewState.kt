/*
 * Holds the display state of a metered product: its quantity, both price texts, the product item
 * and the SkuDetails behind it, all exposed through BillingItem. The companion extends
 * BillingInternalLogic and builds this state from a ProductItem and its SkuDetails.
 */
package com.galtedor.vana.ui.billing.viewmodel

import com.android.billingclient.api.SkuDetails
import com.galtedor.vana.model.billing.ProductItem

data class MeteredProductViewState(
    val quantity: Int,
    private val priceText: CharSequence,
    private val subPriceText: CharSequence,
    private val productItem: ProductItem,
    private val skuDetail: SkuDetails
) : BillingItem {

    override fun getProductItem(): ProductItem = productItem

    override fun getBillingResult(): SkuDetails = skuDetail

    override fun getPriceText(): CharSequence = priceText

    override fun getSubPriceText(): CharSequence = subPriceText

    companion object Factory : BillingInternalLogic() {
        fun createState(
            item: ProductItem,
            detailForThis: SkuDetails
        ): MeteredProductViewState {
            return detailForThis.let {
                val quantity = item.quantity
                val price = it.priceAmountMicros
                val priceText = it.price

                MeteredProductViewState(
                    quantity,
                    priceText,
                    if (quantity == 1)
                        ""
                    else {
                        // Example: 3990000 micros for a quantity of 3 gives 1330000 per unit,
                        // formatted as "$1.33".
                        formatPricePerUnit(priceText, price / quantity.toFloat())
                    },
                    item,
                    it
                )
            }
        }

        /**
         * A literal string, not a resource, fills the label slot of the per-unit text.
         */
        override fun getPerLabel(): CharSequence {
            return "per"
        }
    }
}
