/*
 * Top-level Gson body of the store product list, whose data array is converted into ProductItem
 * models.
 */
package com.galtedor.vana.data.store.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.billing.ProductItem

@Keep
data class StoreProductResponse(
    @SerializedName("data")
    val items: List<StoreProductItemResponse>
) {

    /**
     * Keeps the server's order, and an empty data array gives an empty list.
     */
    fun toProductItems(): List<ProductItem> =
        items.map { it.toProductItem() }
}
