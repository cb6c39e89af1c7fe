/*
 * Sealed base for field kinds whose fieldId, unlike the nullable DTO id, cannot be null.
 */
package com.galtedor.vana.data.userInfoField.dto

sealed class UserInformationField {
    abstract val fieldId: UserInformationFieldFormTypeDto
    abstract val isHidden: Boolean
}
