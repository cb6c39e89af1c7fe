package com.galtedor.vana.koin

import kotlin.reflect.KClass

/**
 * Adds [classes] to the types bound to [definition].
 */
fun addClasses(
    definition: q.b.b.e.b<*>,
    vararg classes: KClass<*>
) {
    // Adding classes lets the same instance be resolved under these extra types.
    definition.l().addAll(classes)
}

/**
 * Resolves an instance of [T] through this component.
 */
inline fun <reified T : Any> q.b.b.b.get(): T {
    // Resolves through the component's root scope with no qualifier or parameters.
    return this.e().d().e(T::class, null, null)
}
