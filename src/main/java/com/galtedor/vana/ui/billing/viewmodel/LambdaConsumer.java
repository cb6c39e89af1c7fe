package com.galtedor.vana.ui.billing.viewmodel;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the Consumer consumer interface by forwarding each value.
 */
public final class LambdaConsumer implements io.reactivex.functions.Consumer {

    private final Function1 callback;

    public LambdaConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        // Any return value from the callback is dropped, and exceptions go to the caller.
        this.callback.invoke(value);
    }
}
