/*
 * Body carrying content ids in their new order under ordered_uuids.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqUpdateContentsPosition (
    @SerializedName("ordered_uuids")
    val uuids: List<String>?
)
