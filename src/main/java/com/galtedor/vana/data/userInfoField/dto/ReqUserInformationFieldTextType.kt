/*
 * Request payload for a text-type field, with its form type, hidden flag and optional text.
 */
package com.galtedor.vana.data.userInfoField.dto

import androidx.annotation.Keep

@Keep
data class ReqUserInformationFieldTextType(
    override val fieldId: UserInformationFieldFormTypeDto,
    override val isHidden: Boolean,
    val textValue: String?
) : UserInformationField()
