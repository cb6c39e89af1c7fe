/*
 * Adapts a Kotlin Function1 into an RxJava Consumer: each accepted value goes to the function, and
 * the function's result is discarded.
 */
package com.galtedor.vana.ui.liveMatch.animation;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class BubbleConsumer implements Consumer {
    private final Function1 action;

    public BubbleConsumer(Function1 function) {
        action = function;
    }

    @Override
    public final void accept(Object value) {
        action.invoke(value);
    }
}
