package com.galtedor.vana.webrtc.connection2;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the Consumer consumer interface, so a lambda can be passed where Consumer is
 * expected. The function's return value is discarded.
 */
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
