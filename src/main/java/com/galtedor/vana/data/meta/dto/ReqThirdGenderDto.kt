/*
 * Request body that sets the user's gender identity; the value defaults to null.
 */
package com.galtedor.vana.data.meta.dto

import com.google.gson.annotations.SerializedName

data class ReqThirdGenderDto(
    @SerializedName("client.user.gender_identity")
    val thirdGender: String? = null
)
