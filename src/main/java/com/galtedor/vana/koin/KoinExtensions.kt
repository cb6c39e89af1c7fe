package com.galtedor.vana.koin

import kotlin.reflect.KClass

/**
 * Adds [classes] to the types bound to this definition.
 */
fun org.koin.core.definition.BeanDefinition<*>.addClasses(
    vararg classes: KClass<*>
) {
    // Adding classes lets the same instance be resolved under these extra types.
    secondaryTypes.addAll(classes)
}

/**
 * Resolves an instance of [T] through this component.
 */
inline fun <reified T : Any> org.koin.core.KoinApplication.get(): T {
    // Resolves through the component's root scope with no qualifier or parameters.
    return this.koin.rootScope.get(T::class, null, null)
}
