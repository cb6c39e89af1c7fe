package com.galtedor.vana.ui.dialog;

import kotlin.jvm.functions.Function1;

/**
 * Forwards values from Consumer to the wrapped Kotlin callback and ignores its result.
 */
public final class DialogConsumer implements io.reactivex.functions.Consumer {

    private final Function1 callback;

    public DialogConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
