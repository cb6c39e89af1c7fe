/*
 * GraphQL request body with a query and optional variables, both typed by the caller.
 */
package com.galtedor.vana.data.common.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReqGraphQlQuery<Q, V>(
    @SerializedName("query") val query: Q?,
    @SerializedName("variables") val variables: V? = null
)
