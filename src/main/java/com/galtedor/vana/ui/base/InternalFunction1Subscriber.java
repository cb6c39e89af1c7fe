/*
 * Package-private Consumer that forwards each value to the wrapped Kotlin function and ignores its
 * result; exceptions thrown by the function propagate out of accept.
 */
package com.galtedor.vana.ui.base;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

final class InternalFunction1Subscriber implements Consumer {

    private final Function1 function;

    InternalFunction1Subscriber(@NotNull Function1 function) {
        this.function = function;
    }

    /**
     * @param value argument
     */
    @Override
    public void accept(@NotNull final Object value) {
        function.invoke(value);
    }

}
