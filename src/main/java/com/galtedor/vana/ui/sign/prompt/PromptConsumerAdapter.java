/*
 * Adapts a Kotlin single-parameter function to an RxJava Consumer, invoking it once per accepted
 * value and discarding its result.
 */
package com.galtedor.vana.ui.sign.prompt;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

//KotlinLambda
public final class PromptConsumerAdapter implements Consumer {
    private final Function1 function;
    public PromptConsumerAdapter(Function1 function) {
        this.function = function;
    }
    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
