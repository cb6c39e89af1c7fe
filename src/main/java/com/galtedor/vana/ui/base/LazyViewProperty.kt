/*
 * Caches the first value the provider returns and gives it back on every later read. A private
 * sentinel, not null, marks the empty state, so a null result is cached as well.
 */
package com.galtedor.vana.ui.base

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LazyViewProperty<T, V>(private val valueProvider: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private object Uninitialized

    private var cachedValue: Any? = Uninitialized

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (cachedValue == Uninitialized) {
            cachedValue = valueProvider(thisRef, property)
        }

        @Suppress("UNCHECKED_CAST")
        return cachedValue as V
    }

}
