package com.galtedor.vana.ui.home.dialog;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to f_2; accept passes its argument through unchanged.
 */
public final class DialogActionConsumer implements f_2 {
    private final Function1 action;

    public DialogActionConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        this.action.invoke(o);
    }
}
