package com.galtedor.vana.analytics;

import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin Function1 be passed where an i.a.v0.f_2 is expected.
 */
public final class ActionConsumer implements i.a.v0.f_2 {
    private final Function1 action;

    /**
     * A null action is not rejected here; it throws only when accept runs.
     */
    public ActionConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object t) {
        Function1 function1 = this.action;
        function1.invoke(t);
    }
}
