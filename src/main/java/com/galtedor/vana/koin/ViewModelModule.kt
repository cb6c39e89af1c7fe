/*
 * Builds a Koin module whose declarations come from KoinViewModelModule.defineModule.
 */
package com.galtedor.vana.koin

class ViewModelModule internal constructor() : KoinComponentBuilder {
    override fun build(): org.koin.core.module.Module = org.koin.dsl.module(moduleDeclaration = KoinViewModelModule::defineModule)
}
