/*
 * Immutable product record: optional identifiers and enums, plus quantity and a best flag.
 */
package com.galtedor.vana.model.billing

import androidx.annotation.Keep

@Keep
data class ProductItem(
    val id: String?,
    val sku: String?,
    val type: ProductType?,
    val kind: ProductKind?,
    val quantity: Int,
    val isBest: Boolean
)
