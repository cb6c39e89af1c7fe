/*
 * Request body that records whether the user has written an Android app review.
 */
package com.galtedor.vana.data.meta.dto

import com.google.gson.annotations.SerializedName

data class ReqSetWroteAppReviewDto(
    @SerializedName("client.appreview.android.user_written")
    val wroteAppReview: Boolean
)
