package com.galtedor.vana.ui.home.discover;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to f_2 and ignores the function's return value.
 */
public final class DiscoverActionConsumerE implements f_2 {
    private final Function1 action;

    public DiscoverActionConsumerE(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        this.action.invoke(o);
    }
}
