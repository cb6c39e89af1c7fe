/*
 * Wraps a Kotlin function as an RxJava Consumer, forwarding every accepted value to it and
 * ignoring what it returns.
 */
package com.galtedor.vana.ui.liveMatch.viewmodel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class LiveMatchFunctionConsumer implements Consumer {

    private final Function1 callback;

    LiveMatchFunctionConsumer(Function1 callback) {
        this.callback = callback;
    }


    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
