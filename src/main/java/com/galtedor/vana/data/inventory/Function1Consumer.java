/*
 * Adapts a Kotlin Function1 to an RxJava Consumer by passing each accepted value to it and
 * discarding the function's return value.
 */
package com.galtedor.vana.data.inventory;

import kotlin.jvm.functions.Function1;

public final class Function1Consumer implements io.reactivex.functions.Consumer {
    private final Function1 callback;

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }

    public Function1Consumer(Function1 callback) {
        this.callback = callback;
    }
}
