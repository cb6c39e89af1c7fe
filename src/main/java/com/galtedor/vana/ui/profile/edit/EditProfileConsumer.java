/*
 * RxJava Consumer that forwards every accepted value to a wrapped Kotlin function and ignores its
 * return value.
 */
package com.galtedor.vana.ui.profile.edit;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class EditProfileConsumer implements Consumer {

    private final Function1 callback1;

    public EditProfileConsumer(Function1 callback) {
        this.callback1 = callback;
    }


    @Override
    public final void accept(Object value) {
        this.callback1.invoke(value);
    }
}
