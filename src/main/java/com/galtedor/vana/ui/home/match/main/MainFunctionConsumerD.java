package com.galtedor.vana.ui.home.match.main;

import kotlin.jvm.functions.Function1;

/**
 * Forwards each accepted value to the wrapped Kotlin function unchanged.
 */
public final class MainFunctionConsumerD implements io.reactivex.functions.Consumer {
   private final Function1 function;

   public MainFunctionConsumerD(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object p1) {
      this.function.invoke(p1);
   }
}
