/*
 * RxJava Consumer that hands every accepted value to a wrapped Kotlin one-argument function and
 * ignores what it returns.
 */
package com.galtedor.vana.ui.billing.subscription;

import kotlin.jvm.functions.Function1;

public final class SubscriptionClickConsumer implements io.reactivex.functions.Consumer {
   private final Function1 function;

   public SubscriptionClickConsumer(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object value) {
      function.invoke(value);
   }
}
