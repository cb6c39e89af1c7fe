/*
 * Package-private copy of the adapter that lets a Kotlin one-argument function act as an RxJava
 * Consumer. accept forwards each value and ignores the function's result.
 */
package com.galtedor.vana.data.chat;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }

    FunctionConsumer(Function1 function) {
        this.function = function;
    }
}
