package com.galtedor.vana.koin

class ViewModelModule internal constructor() : KoinComponentBuilder {
    /**
     * Every build call creates a new module from the same declaration.
     */
    override fun build(): q.b.b.h.a = q.b.c.b(moduleDeclaration = ViewModelModuleConfig)
}
