/*
 * Wraps a Kotlin no-argument function as an RxJava Action, calling it each time run fires and
 * ignoring its result.
 */
package com.galtedor.vana.ui.sign.basic;

import io.reactivex.functions.Action;

import kotlin.jvm.functions.Function0;

//KotlinLambda
final class BasicRunnable implements Action {
    private final Function0 action;
    BasicRunnable(Function0 action) {
        this.action = action;
    }
    @Override
    public final void run() {
        this.action.invoke();
    }
}
