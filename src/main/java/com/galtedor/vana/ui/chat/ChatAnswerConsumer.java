package com.galtedor.vana.ui.chat;

import kotlin.jvm.functions.Function1;

/**
 * Wraps a Function1 so it can be used wherever an Consumer consumer is expected.
 */
public final class ChatAnswerConsumer implements io.reactivex.functions.Consumer {

    private final Function1 callback;

    public ChatAnswerConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
