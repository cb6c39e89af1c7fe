/*
 * Package-private RxJava Consumer that forwards each accepted value to a Kotlin one-argument
 * function and drops the function's result.
 */
package com.galtedor.vana.ui.sign.phone.verification;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class VerificationConsumer implements Consumer {
    private final Function1 function;
    VerificationConsumer(Function1 function) {
        this.function = function;
    }
    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
