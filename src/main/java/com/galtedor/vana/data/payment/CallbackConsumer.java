/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer.
 */
package com.galtedor.vana.data.payment;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class CallbackConsumer implements Consumer {

    private final Function1 callback;

    CallbackConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object t) {
        // The function's return value is discarded; anything it throws propagates out of accept.
        this.callback.invoke(t);
    }
}
