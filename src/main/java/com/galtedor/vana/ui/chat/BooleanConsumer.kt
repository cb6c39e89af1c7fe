package com.galtedor.vana.ui.chat

import i.a.v0.f_2

internal object BooleanConsumer : f_2<Boolean> {
    /**
     * Discards every value, including null, so a subscription needs no onNext handling.
     */
    override fun accept(value: Boolean?) { }
}
