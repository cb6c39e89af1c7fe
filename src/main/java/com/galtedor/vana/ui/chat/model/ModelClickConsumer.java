package com.galtedor.vana.ui.chat.model;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to Consumer and forwards each value without changing it.
 */
public final class ModelClickConsumer implements io.reactivex.functions.Consumer {

    private final Function1 callback;

    public ModelClickConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
