/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer, invoking it with each value the
 * stream delivers and ignoring its result.
 */
package com.galtedor.vana.ui.sign.phone;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

//KotlinLambda
public final class PhoneConsumer implements Consumer {
    private final Function1 function;
    public PhoneConsumer(Function1 function) {
        this.function = function;
    }
    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
