/*
 * Supplies Koin with the two profile stores. build() registers single definitions whose lambdas
 * call the protected factory methods, so each store is created on its first lookup and reused
 * afterward. Both factories receive the same application context and the Gson from gsonProvider.
 */
package com.galtedor.vana

import android.content.Context
import com.galtedor.vana.data.prefs.source.local.MyProfileStore
import com.galtedor.vana.data.prefs.source.local.PeerProfileStore
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Builds the Koin module that provides both local stores as singletons.
 */
open class DataModule(
        private val appContext: Context,
        private val gsonProvider: NetworkDependencies
) : KoinComponent {

    open fun build(): Module {
        return module {
            single { createPrimaryDataSource() }

            single { createSecondaryDataSource() }
        }
    }

    /**
     * Subclasses can override these factories to supply other store instances.
     */
    protected open fun createPrimaryDataSource(): MyProfileStore {
        return MyProfileStore.create(appContext, gsonProvider.gson())
    }

    protected open fun createSecondaryDataSource(): PeerProfileStore {
        return PeerProfileStore.FACTORY.create(appContext, gsonProvider.gson())
    }
}
