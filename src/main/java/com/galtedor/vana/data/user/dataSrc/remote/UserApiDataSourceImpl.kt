/*
 * Forwards every UserApiDataSource call to the given delegate and also implements Bootstrap.
 */
package com.galtedor.vana.data.user.dataSrc.remote

import com.galtedor.vana.data.Bootstrap

class UserApiDataSourceImpl(delegate: UserApiDataSource) : Bootstrap, UserApiDataSource by delegate
