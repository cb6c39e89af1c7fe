package com.galtedor.vana.ui.chat;

import kotlin.jvm.functions.Function1;

/**
 * Bridges a Kotlin lambda to the Consumer consumer, passing values through unchanged.
 */
public final class ChatEventConsumer implements io.reactivex.functions.Consumer {

    private final Function1 callback;

    public ChatEventConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
