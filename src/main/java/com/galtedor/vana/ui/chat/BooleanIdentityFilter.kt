/*
 * Rx predicate that keeps only items equal to true.
 */
package com.galtedor.vana.ui.chat

import io.reactivex.functions.Predicate

internal object BooleanIdentityFilter : Predicate<Any> {
    fun identity(value: Boolean): Boolean = value

    override fun test(v: Any): Boolean {
        // An item that is not a Boolean throws ClassCastException here.
        val value = v as Boolean
        return identity(value)
    }
}
