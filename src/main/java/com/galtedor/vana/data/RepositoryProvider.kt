package com.galtedor.vana.data

import com.galtedor.vana.data.cache.CacheExpirationPolicy

interface RepositoryProvider {

    /**
     * How long cached data of this repository stays fresh; the shared default unless overridden.
     */
    fun getCacheConfig(): CacheExpirationPolicy = CacheExpirationPolicy.Companion.default
}
