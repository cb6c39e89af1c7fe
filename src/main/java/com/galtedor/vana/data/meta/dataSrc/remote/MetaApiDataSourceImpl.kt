/*
 * Forwards every MetaApiDataSource call to the wrapped delegate and also implements Bootstrap.
 */
package com.galtedor.vana.data.meta.dataSrc.remote

import com.galtedor.vana.data.Bootstrap

class MetaApiDataSourceImpl(
    private val delegate: MetaApiDataSource
) : Bootstrap, MetaApiDataSource by delegate
