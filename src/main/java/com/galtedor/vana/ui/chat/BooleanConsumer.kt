/*
 * Rx consumer that accepts each Boolean emission, which may be null, and discards it.
 */
package com.galtedor.vana.ui.chat

import io.reactivex.functions.Consumer

internal object BooleanConsumer : Consumer<Boolean> {
    override fun accept(value: Boolean?) { }
}
