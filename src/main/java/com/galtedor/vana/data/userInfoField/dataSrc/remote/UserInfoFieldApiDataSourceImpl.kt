/*
 * Exposes the given service as a Bootstrap by delegating every interface call to it.
 */
package com.galtedor.vana.data.userInfoField.dataSrc.remote

import com.galtedor.vana.data.Bootstrap

class UserInfoFieldApiDataSourceImpl(private val svcImpl: UserInfoFieldApiDataSource) : Bootstrap, UserInfoFieldApiDataSource by svcImpl
