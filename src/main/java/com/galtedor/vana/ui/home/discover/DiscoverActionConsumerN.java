package com.galtedor.vana.ui.home.discover;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Package-private Consumer adapter that forwards each value to its Function1.
 */
final class DiscoverActionConsumerN implements Consumer {
    private final Function1 action;

    DiscoverActionConsumerN(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        this.action.invoke(o);
    }
}
