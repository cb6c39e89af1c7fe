/*
 * Forwards every MediaApiDataSource call to the injected implementation while also being a
 * Bootstrap.
 */
package com.galtedor.vana.data.content.dataSrc.remote

import com.galtedor.vana.data.Bootstrap

class MediaApiDataSourceImpl(svcImpl: MediaApiDataSource) : Bootstrap, MediaApiDataSource by svcImpl
