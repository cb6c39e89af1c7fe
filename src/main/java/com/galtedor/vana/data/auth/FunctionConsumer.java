package com.galtedor.vana.data.auth;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin single-argument function to the consumer interface, so lambdas can be passed
 * where it is expected.
 */
public final class FunctionConsumer implements f_2 {
    private final Function1 function;

    public FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
