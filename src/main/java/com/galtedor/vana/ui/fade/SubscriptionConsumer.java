/*
 * Adapts a Kotlin Function1 to an RxJava Consumer: each accepted value is passed unchanged to the
 * function, and its result is discarded.
 */
package com.galtedor.vana.ui.fade;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final public class SubscriptionConsumer implements Consumer {
    private final Function1 action;

    public SubscriptionConsumer(Function1 function) {
        action = function;
    }

    @Override
    public final void accept(Object value) {
        action.invoke(value);
    }
}
