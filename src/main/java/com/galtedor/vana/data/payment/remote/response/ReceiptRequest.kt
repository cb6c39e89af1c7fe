/*
 * Gson request body for a purchase receipt, mapping fields to snake_case JSON keys; @Keep
 * preserves the class from shrinking.
 */
package com.galtedor.vana.data.payment.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReceiptRequest(
        @SerializedName("token") val purchaseToken: String?,
        @SerializedName("product_key") val productKey: String?,
        @SerializedName("product_store") val productStore: String? = "google_play",
        @SerializedName("country") val country: String?,
        @SerializedName("currency") val currency: String?,
        @SerializedName("price") val price: Long
)
