/*
 * Wraps a Kotlin Function1 as an RxJava Consumer for the image picker, invoking it with each value
 * and dropping whatever it returns.
 */
package com.galtedor.vana.imagepicker;

import kotlin.jvm.functions.Function1;

public final class ImagePickerConsumer implements io.reactivex.functions.Consumer {
    private final Function1 callback;

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }

    public ImagePickerConsumer(Function1 callback) {
        this.callback = callback;
    }
}
