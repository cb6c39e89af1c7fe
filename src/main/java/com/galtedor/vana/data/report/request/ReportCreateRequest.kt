/*
 * Holds the fields for creating a report, with Gson names that match the part names of the
 * multipart report endpoint, and @Keep keeps the class through code shrinking.
 */
package com.galtedor.vana.data.report.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.File

/**
 * file and meta default to null, so a request can be built from the five text fields alone.
 */
@Keep
data class ReportCreateRequest(
    @SerializedName("from_user")
    val from_user: String?,
    @SerializedName("to_user")
    val to_user: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("place_type")
    val place_type: String?,
    @SerializedName("file")
    val file: File? = null,
    @SerializedName("meta")
    val meta: String? = null
)
