/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer, forwarding each accepted item and
 * ignoring the result.
 */
package com.galtedor.vana.ui.metered;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ProductDrawingConsumer implements Consumer {
    public ProductDrawingConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object it) {
        this.callback.invoke(it);
    }

    private final Function1 callback;
}
