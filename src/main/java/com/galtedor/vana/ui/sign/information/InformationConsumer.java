/*
 * Turns a Kotlin single-parameter function into an RxJava Consumer, passing along every value it
 * accepts and ignoring the function's return value.
 */
package com.galtedor.vana.ui.sign.information;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

//KotlinLambda
public final class InformationConsumer implements Consumer {
    private final Function1 function;
    public InformationConsumer(Function1 function) {
        this.function = function;
    }
    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
