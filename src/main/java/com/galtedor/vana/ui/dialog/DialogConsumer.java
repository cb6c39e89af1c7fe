package com.galtedor.vana.ui.dialog;

import kotlin.jvm.functions.Function1;

/**
 * Forwards values from f_2 to the wrapped Kotlin callback and ignores its result.
 */
public final class DialogConsumer implements i.a.v0.f_2 {

    private final Function1 callback;

    public DialogConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
