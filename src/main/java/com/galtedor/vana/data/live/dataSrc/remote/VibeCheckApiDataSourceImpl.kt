/*
 * Forwards every call-history request to the wrapped delegate while also implementing Bootstrap.
 */
package com.galtedor.vana.data.live.dataSrc.remote

import com.galtedor.vana.data.Bootstrap

class VibeCheckApiDataSourceImpl(
    private val delegate: VibeCheckApiDataSource
) : Bootstrap, VibeCheckApiDataSource by delegate
