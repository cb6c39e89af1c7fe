/*
 * Gson model for a product's nested item object, with an integer quantity and a kind string used
 * by StoreProductItemResponse.
 */
package com.galtedor.vana.data.store.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StoreProductQuantityResponse(
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("kind")
    val kind: String
)
