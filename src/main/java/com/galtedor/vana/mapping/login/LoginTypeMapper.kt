/*
 * Maps each model LoginType to the same-named LoginProvider. The when has no else, so a new
 * LoginType constant needs its own branch here.
 */
package com.galtedor.vana.mapping.login

import com.galtedor.vana.data.user.dto.LoginProvider
import com.galtedor.vana.model.auth.LoginType

interface LoginTypeMapper {

    fun LoginType.toCredentialDto(): LoginProvider = when (this) {
        LoginType.FACEBOOK -> LoginProvider.FACEBOOK
        LoginType.GOOGLE -> LoginProvider.GOOGLE
        LoginType.PHONE_NUMBER -> LoginProvider.PHONE_NUMBER
        LoginType.TEST -> LoginProvider.TEST
    }
}
