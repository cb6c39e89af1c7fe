/*
 * Body linking a media id to content, sent as media_id.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqLinkMedia (
    @SerializedName("media_id")
    val mediaId: String?
)
