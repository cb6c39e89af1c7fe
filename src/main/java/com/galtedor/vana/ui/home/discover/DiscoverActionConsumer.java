package com.galtedor.vana.ui.home.discover;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to Consumer and ignores the function's return value.
 */
public final class DiscoverActionConsumer implements Consumer {
    private final Function1 action;

    public DiscoverActionConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        this.action.invoke(o);
    }
}
