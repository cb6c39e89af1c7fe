/*
 * A package-private adapter that turns a Kotlin Function1 returning Unit into an RxJava Consumer,
 * forwarding each accepted value to the action.
 */
package com.galtedor.vana.ui.user;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class UserFunction1Consumer<T> implements Consumer<T> {
    private final Function1<T, Unit> action;

    UserFunction1Consumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(T t) {
        action.invoke(t);
    }
}
