package com.galtedor.vana.ui.home.aiDiscover.viewmodel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Public adapter that sends each Consumer value to the wrapped Function1 and ignores what it returns.
 */
public final class ViewModelPublicActionConsumer implements Consumer {
    private final Function1 action;

    public ViewModelPublicActionConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        this.action.invoke(o);
    }
}
