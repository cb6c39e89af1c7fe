/*
 * Describes a user information field answered with free text, parsed by Gson with the same common
 * properties as the selection form plus an optional multiLine flag.
 */
package com.galtedor.vana.data.userInfoField.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.common.dto.RespCustomisableIcon

/**
 * min and max are non-null Ints, while every other property here is nullable.
 */
@Keep
data class RespUserInformationFieldTextForm(
    @SerializedName("id") override val id: UserInformationFieldFormTypeDto?,
    @SerializedName("type") override val valueType: UserInformationFieldValueTypeDto?,
    @SerializedName("icon") override val icon: RespCustomisableIcon?,
    @SerializedName("min") override val min: Int,
    @SerializedName("max") override val max: Int,
    @SerializedName("title") override val title: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("multiLine") val multiLine: Boolean?,
    @SerializedName("isRequired") override val isRequired: Boolean?
) : UserInformationFieldDto
