/*
 * Describes a user information field, parsed by Gson, whose answer is chosen from the listed
 * items; its common properties come from UserInformationFieldDto, shared with the text form.
 */
package com.galtedor.vana.data.userInfoField.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.common.dto.RespCustomisableIcon

/**
 * Kotlin callers that leave out items get an empty list, yet items may still be null.
 */
@Keep
data class RespUserInformationFieldSelectionForm(
    @SerializedName("id") override val id: UserInformationFieldFormTypeDto?,
    @SerializedName("type") override val valueType: UserInformationFieldValueTypeDto?,
    @SerializedName("icon") override val icon: RespCustomisableIcon?,
    @SerializedName("min") override val min: Int,
    @SerializedName("max") override val max: Int,
    @SerializedName("title") override val title: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("isRequired") override val isRequired: Boolean?,
    @SerializedName("items") val items: List<RespUserInformationFieldSelectionItem>?=listOf()
) : UserInformationFieldDto
