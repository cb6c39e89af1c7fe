/*
 * Body for creating a media container, sending metadata under key origin.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqCreateMediaContainer(
    @SerializedName("origin")
    val metadata: ReqFileMetadata?
)
