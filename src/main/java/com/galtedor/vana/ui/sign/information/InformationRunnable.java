/*
 * Bridges a Kotlin no-argument function to RxJava's Action, so each run call invokes it and its
 * result is discarded.
 */
package com.galtedor.vana.ui.sign.information;

import io.reactivex.functions.Action;

import kotlin.jvm.functions.Function0;

//KotlinLambda
final class InformationRunnable implements Action {
    private final Function0 action;
    InformationRunnable(Function0 action) {
        this.action = action;
    }
    @Override
    public final void run() {
        this.action.invoke();
    }
}
