/*
 * Adapts a Kotlin Function1 to an RxJava Consumer, passing each accepted value to invoke and
 * dropping its result.
 */
package com.galtedor.vana.ui.chat;

import kotlin.jvm.functions.Function1;

public final class ChatMessageConsumer implements io.reactivex.functions.Consumer {

    private final Function1 callback;

    public ChatMessageConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
