package com.galtedor.vana.ui.chat

import i.a.v0.p_2

internal object BooleanIdentityFilter : p_2<Any> {
    fun identity(value: Boolean): Boolean = value

    override fun test(v: Any): Boolean {
        // Throws ClassCastException if the item is not a Boolean; true items pass.
        val value = v as Boolean
        return identity(value)
    }
}
