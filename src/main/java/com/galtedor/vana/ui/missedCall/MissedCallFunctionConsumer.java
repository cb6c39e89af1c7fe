/*
 * Turns a Kotlin one-argument function into an RxJava Consumer that passes each value through and
 * discards the result.
 */
package com.galtedor.vana.ui.missedCall;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class MissedCallFunctionConsumer implements Consumer {

    private final Function1 callback;

    MissedCallFunctionConsumer(Function1 callback) {
        this.callback = callback;
    }


    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
