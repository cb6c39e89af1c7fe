/*
 * Adapts a Kotlin Function1 that returns Unit into an RxJava Consumer, so accept forwards each
 * received value unchanged to the action.
 */
package com.galtedor.vana.ui.user;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorFunction1Consumer<T> implements Consumer<T> {
    private final Function1<T, Unit> action;

    public ErrorFunction1Consumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(T t) {
        action.invoke(t);
    }
}
