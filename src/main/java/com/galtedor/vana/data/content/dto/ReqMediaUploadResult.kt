/*
 * Body reporting an upload status under upload_status, using MediaUploadStatusDto's names.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqMediaUploadResult (
    @SerializedName("upload_status")
    val status: MediaUploadStatusDto?
)
