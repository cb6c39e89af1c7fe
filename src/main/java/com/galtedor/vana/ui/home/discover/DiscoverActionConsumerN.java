package com.galtedor.vana.ui.home.discover;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Package-private f_2 adapter that forwards each value to its Function1.
 */
final class DiscoverActionConsumerN implements f_2 {
    private final Function1 action;

    DiscoverActionConsumerN(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        this.action.invoke(o);
    }
}
