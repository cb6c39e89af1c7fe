/*
 * Turns a Kotlin one-argument function into an RxJava Consumer that hands it each accepted value
 * and discards its return value.
 */
package com.galtedor.vana.ui.sign.serviceAgreement;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

//KotlinLambda
public final class AgreementConsumer implements Consumer {
    private final Function1 function;
    public AgreementConsumer(Function1 function) {
        this.function = function;
    }
    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
