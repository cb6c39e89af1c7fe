package com.galtedor.vana.koin

import com.galtedor.vana.UnicornApplication
import com.galtedor.vana.VanaConfig
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Binds the application itself, which is also the app's [VanaConfig].
 */
class ApplicationModule(private val application: UnicornApplication) :
    KoinComponentBuilder, VanaConfig by application {

    override fun build(): Module = module {
        single { application } bind VanaConfig::class
    }
}
