/*
 * Wraps a Kotlin function as an RxJava Consumer; accept passes each item straight to it and
 * ignores what it returns.
 */
package com.galtedor.vana.ui.dialog.liveAfter;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class LiveAfterEventConsumer implements Consumer {

    public LiveAfterEventConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object it) {
        callback.invoke(it);
    }

    private final Function1 callback;
}
