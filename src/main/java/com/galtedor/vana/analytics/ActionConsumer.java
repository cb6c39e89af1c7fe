package com.galtedor.vana.analytics;

import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin Function1 be passed where an io.reactivex.functions.Consumer is expected.
 */
public final class ActionConsumer implements io.reactivex.functions.Consumer {
    private final Function1 action;

    /**
     * A null action is not rejected here; it throws only when accept runs.
     */
    public ActionConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object t) {
        this.action.invoke(t);
    }
}
