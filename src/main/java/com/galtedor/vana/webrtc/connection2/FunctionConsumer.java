package com.galtedor.vana.webrtc.connection2;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the f_2 consumer interface, so a lambda can be passed where f_2 is
 * expected. The function's return value is discarded.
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
