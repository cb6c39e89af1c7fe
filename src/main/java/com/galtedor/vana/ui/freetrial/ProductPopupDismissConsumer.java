package com.galtedor.vana.ui.freetrial;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Package-private adapter passing each value straight to the callback.
 */
final class ProductPopupDismissConsumer implements Consumer {
    ProductPopupDismissConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object it) {
        this.callback.invoke(it);
    }

    private final Function1 callback;
}
