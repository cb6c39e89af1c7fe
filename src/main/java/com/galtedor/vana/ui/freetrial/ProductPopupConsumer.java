package com.galtedor.vana.ui.freetrial;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Forwards each emitted value to the callback as it is.
 */
public final class ProductPopupConsumer implements Consumer {
    public ProductPopupConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object it) {
        this.callback.invoke(it);
    }

    private final Function1 callback;
}
