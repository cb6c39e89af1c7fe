/*
 * Builds a Koin module whose declarations come from ApplicationModuleConfig.
 */
package com.galtedor.vana.koin

class RepositoryModule : KoinComponentBuilder {
    override fun build(): org.koin.core.module.Module = org.koin.dsl.module(moduleDeclaration = ApplicationModuleConfig)
}
