/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer: accept hands each value straight to
 * the function and drops its result.
 */
package com.galtedor.vana.data.auth;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class FunctionConsumer implements Consumer {
    private final Function1 function;

    public FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
