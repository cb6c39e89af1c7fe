package com.galtedor.vana.ui.home.dialog;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to Consumer; accept passes its argument through unchanged.
 */
public final class DialogActionConsumer implements Consumer {
    private final Function1 action;

    public DialogActionConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        this.action.invoke(o);
    }
}
