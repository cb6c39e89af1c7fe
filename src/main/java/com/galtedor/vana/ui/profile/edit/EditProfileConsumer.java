package com.galtedor.vana.ui.profile.edit;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Passes each accepted value straight to the wrapped Kotlin callback, on the calling thread.
 */
public final class EditProfileConsumer implements f_2 {

    private final Function1 callback1;

    public EditProfileConsumer(Function1 callback) {
        this.callback1 = callback;
    }


    @Override
    public final void accept(Object value) {
        this.callback1.invoke(value);
    }
}
