/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer: every accepted value is passed to
 * the callback, and its result is dropped.
 */
package com.galtedor.vana.ui.permission;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class PermissionActionConsumer implements Consumer {

    private final Function1 callback;

    public PermissionActionConsumer(Function1 callback) {
        this.callback = callback;
    }


    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
