/*
 * Supplies network dependencies: the Gson passed to setGson, and a SearchPreferences built on each
 * getDataStore call.
 */
package com.galtedor.vana.config

import com.google.gson.Gson
import com.galtedor.vana.NetworkDependencies
import com.galtedor.vana.data.prefs.SearchPreferenceDefaults

open class GsonConfig : NetworkDependencies {
    private lateinit var injectedGson: Gson

    @Synchronized
    open fun setGson(gson: Gson) {
        injectedGson = gson
    }

    /**
     * Throws UninitializedPropertyAccessException if setGson has not run yet.
     */
    override fun gson(): Gson {
        return injectedGson
    }

    override fun getDataStore(): SearchPreferenceDefaults = SearchPreferences()
}
