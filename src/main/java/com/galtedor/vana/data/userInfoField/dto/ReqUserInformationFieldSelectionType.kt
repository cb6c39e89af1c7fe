/*
 * Request payload for a selection-type field, with its form type, hidden flag and chosen item ids
 * under explicit Gson names.
 */
package com.galtedor.vana.data.userInfoField.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqUserInformationFieldSelectionType(
    @SerializedName("fieldId")
    override val fieldId: UserInformationFieldFormTypeDto,

    @SerializedName("isHidden")
    override val isHidden: Boolean,

    @SerializedName("selectionValueItemIds")
    val selectionValueItemIds: List<String>?

) : UserInformationField()
