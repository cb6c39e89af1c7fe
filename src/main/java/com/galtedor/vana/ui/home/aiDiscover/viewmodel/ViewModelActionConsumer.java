package com.galtedor.vana.ui.home.aiDiscover.viewmodel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the Consumer interface. Each accepted value is passed straight on and
 * the result is dropped.
 */
final class ViewModelActionConsumer implements Consumer {
    private final Function1 action;

    ViewModelActionConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        this.action.invoke(o);
    }
}
