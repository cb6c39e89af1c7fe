/*
 * Bridges a Kotlin Function1 to an RxJava Consumer: accept passes each value to the function and
 * throws away its return value.
 */
package com.galtedor.vana.ui.home.match.messages;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final public class MessageConsumer implements Consumer {
    private final Function1 action;

    public MessageConsumer(Function1 function) {
        action = function;
    }

    @Override
    public final void accept(Object value) {
        action.invoke(value);
    }
}
