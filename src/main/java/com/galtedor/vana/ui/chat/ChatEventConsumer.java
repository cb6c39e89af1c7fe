package com.galtedor.vana.ui.chat;

import kotlin.jvm.functions.Function1;

/**
 * Bridges a Kotlin lambda to the f_2 consumer, passing values through unchanged.
 */
public final class ChatEventConsumer implements i.a.v0.f_2 {

    private final Function1 callback;

    public ChatEventConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
