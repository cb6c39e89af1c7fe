/*
 * Forwards each value RxJava passes to accept into the wrapped Function1; a null callback fails
 * only on the first accept.
 */
package com.galtedor.vana.ui.chat;

import kotlin.jvm.functions.Function1;

public final class ChatQuestionConsumer implements io.reactivex.functions.Consumer {

    private final Function1 callback;

    public ChatQuestionConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
