package com.galtedor.vana.ui.freetrial;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Hands every value to the callback unchanged.
 */
public final class ProductPopupActionConsumer implements Consumer {
    public ProductPopupActionConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object it) {
        this.callback.invoke(it);
    }

    private final Function1 callback;
}
