/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, so each accepted item is passed to
 * the function and its return value dropped.
 */
package com.galtedor.vana.ui.home.match;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class MatchFunctionConsumer implements Consumer {
   private final Function1 function;

   public MatchFunctionConsumer(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object p1) {
      this.function.invoke(p1);
   }
}
