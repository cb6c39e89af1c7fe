/*
 * Adapts a Kotlin no-argument function to an RxJava Action, so Kotlin lambdas can be passed where
 * Rx expects an Action.
 */
package com.galtedor.vana.ui.widget;

import io.reactivex.functions.Action;

import kotlin.jvm.functions.Function0;

final class Function0Runnable implements Action {
   private final Function0 callback;

   Function0Runnable(Function0 callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      // The function's return value is discarded, because Action.run returns nothing.
      this.callback.invoke();
   }
}
