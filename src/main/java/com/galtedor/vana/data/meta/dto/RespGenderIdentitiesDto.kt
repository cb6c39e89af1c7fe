/*
 * Response wrapper whose "data" array holds the gender identities; the list may be null.
 */
package com.galtedor.vana.data.meta.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespGenderIdentitiesDto(
    @SerializedName("data")
    val genderIdentitiesList: List<GenderIdentitiesDto>?
)
