/*
 * Forwards every AuthApiDataSource call to the wrapped svcImpl while also implementing Bootstrap.
 */
package com.galtedor.vana.data.auth.dataSrc.remote

import com.galtedor.vana.data.Bootstrap

class AuthApiDataSourceImpl(
    private val svcImpl: AuthApiDataSource
) : AuthApiDataSource by svcImpl, Bootstrap
