/*
 * Package-private adapter that lets a Kotlin Function1 act as an RxJava Consumer, forwarding every
 * accepted value and ignoring the result.
 */
package com.galtedor.vana.data.inventory;

import kotlin.jvm.functions.Function1;

final class Function1Observer implements io.reactivex.functions.Consumer {
    private final Function1 callback;

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }

    Function1Observer(Function1 callback) {
        this.callback = callback;
    }
}
