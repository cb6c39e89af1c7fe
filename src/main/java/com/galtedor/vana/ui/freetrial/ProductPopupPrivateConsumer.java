package com.galtedor.vana.ui.freetrial;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Package-private adapter with no filtering.
 */
final class ProductPopupPrivateConsumer implements Consumer {
    ProductPopupPrivateConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object it) {
        this.callback.invoke(it);
    }

    private final Function1 callback;
}
