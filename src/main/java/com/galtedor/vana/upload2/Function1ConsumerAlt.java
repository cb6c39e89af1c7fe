/*
 * Like Function1Consumer, wraps a Kotlin Function1 as an RxJava Consumer and ignores whatever the
 * function returns.
 */
package com.galtedor.vana.upload2;

import kotlin.jvm.functions.Function1;

public final class Function1ConsumerAlt implements io.reactivex.functions.Consumer {
    private final Function1 callback;

    public Function1ConsumerAlt(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object p) {
        this.callback.invoke(p);
    }
}
