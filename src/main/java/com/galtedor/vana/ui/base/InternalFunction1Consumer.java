/*
 * Package-private adapter that lets a Kotlin one-argument function act as an RxJava Consumer;
 * accept forwards each item and discards the function's return value.
 */
package com.galtedor.vana.ui.base;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

final class InternalFunction1Consumer implements Consumer {

    private final Function1 function;

    InternalFunction1Consumer(@NotNull Function1 function) {
        this.function = function;
    }

    /**
     * @param t argument
     */
    @Override
    public void accept(@NotNull final Object t) {
        function.invoke(t);
    }

}
