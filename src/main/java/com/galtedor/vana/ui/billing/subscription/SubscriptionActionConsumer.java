/*
 * Turns a Kotlin one-argument function into an RxJava Consumer; each accepted value is forwarded
 * to the function and its result discarded.
 */
package com.galtedor.vana.ui.billing.subscription;

import kotlin.jvm.functions.Function1;

public final class SubscriptionActionConsumer implements io.reactivex.functions.Consumer {
   private final Function1 function;

   public SubscriptionActionConsumer(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object value) {
      function.invoke(value);
   }
}
