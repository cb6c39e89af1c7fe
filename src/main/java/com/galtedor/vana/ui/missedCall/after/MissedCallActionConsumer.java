package com.galtedor.vana.ui.missedCall.after;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Passes each accepted value straight to the wrapped Kotlin callback, on the calling thread.
 */
final class MissedCallActionConsumer implements f_2 {

    private final Function1 callback;

    MissedCallActionConsumer(Function1 callback) {
        this.callback = callback;
    }


    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
