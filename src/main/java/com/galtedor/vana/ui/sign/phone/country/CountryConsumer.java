/*
 * Presents a Kotlin single-parameter function as an RxJava Consumer, handing it every accepted
 * value and throwing away whatever it returns.
 */
package com.galtedor.vana.ui.sign.phone.country;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

//KotlinLambda
public final class CountryConsumer implements Consumer {
    private final Function1 function;
    public CountryConsumer(Function1 function) {
        this.function = function;
    }
    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
