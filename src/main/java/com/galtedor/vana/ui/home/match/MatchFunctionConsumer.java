package com.galtedor.vana.ui.home.match;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin function to the consumer interface by passing each accepted value straight to
 * it.
 */
public final class MatchFunctionConsumer implements f_2 {
   private final Function1 function;

   public MatchFunctionConsumer(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object p1) {
      this.function.invoke(p1);
   }
}
