package com.galtedor.vana.ui.home.aiDiscover.viewmodel;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Public adapter that sends each f_2 value to the wrapped Function1 and ignores what it returns.
 */
public final class ViewModelPublicActionConsumer implements f_2 {
    private final Function1 action;

    public ViewModelPublicActionConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        this.action.invoke(o);
    }
}
