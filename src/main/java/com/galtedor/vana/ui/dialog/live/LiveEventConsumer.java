/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, forwarding each accepted item
 * unchanged and discarding the function's result.
 */
package com.galtedor.vana.ui.dialog.live;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class LiveEventConsumer implements Consumer {

    public LiveEventConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object it) {
        callback.invoke(it);
    }

    private final Function1 callback;
}
