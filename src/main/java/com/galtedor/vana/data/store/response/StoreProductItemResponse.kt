/*
 * Holds one store product parsed by Gson and maps it into the app's ProductItem model.
 * StoreProductResponse calls toProductItem for each entry. The nested item object supplies
 * quantity and kind, and tags set the best flag.
 */
package com.galtedor.vana.data.store.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.billing.ProductItem
import com.galtedor.vana.model.billing.ProductKind
import com.galtedor.vana.model.billing.ProductType

@Keep
data class StoreProductItemResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("sku")
    val sku: String,
    @SerializedName("item")
    val quantityResponse: StoreProductQuantityResponse,
    @SerializedName("tags")
    val tags: List<String> = emptyList()
) {

    /**
     * The type and kind strings are resolved through the findByValue lookups. isBest is true only
     * when tags contains the best_product entry.
     */
    fun toProductItem(): ProductItem {
        return ProductItem(
            id = id,
            sku = sku,
            type = ProductType.findByValue(type),
            kind = ProductKind.findByValue(quantityResponse.kind),
            quantity = quantityResponse.quantity,
            isBest = tags.contains(TAG_BEST_PRODUCT)
        )
    }

    companion object {
        private const val TAG_BEST_PRODUCT = "best_product"
    }
}
