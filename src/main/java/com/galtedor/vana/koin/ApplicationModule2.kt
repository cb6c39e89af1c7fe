package com.galtedor.vana.koin

class ApplicationModule : KoinComponentBuilder {
    /**
     * Each call builds a fresh module from ApplicationModuleConfig.
     */
    override fun build(): q.b.b.h.a = q.b.c.b(moduleDeclaration = ApplicationModuleConfig)
}
