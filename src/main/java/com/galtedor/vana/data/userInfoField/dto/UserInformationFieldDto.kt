/*
 * Read-only contract for one user-information field from the server: its form and value types,
 * icon, Int min and max, title, name and required flag.
 */
package com.galtedor.vana.data.userInfoField.dto

import com.galtedor.vana.data.common.dto.RespCustomisableIcon

interface UserInformationFieldDto {
    val id: UserInformationFieldFormTypeDto?

    val valueType: UserInformationFieldValueTypeDto?

    val icon: RespCustomisableIcon?

    val min: Int

    val max: Int

    val title: String?

    val name: String?

    val isRequired: Boolean?
}
