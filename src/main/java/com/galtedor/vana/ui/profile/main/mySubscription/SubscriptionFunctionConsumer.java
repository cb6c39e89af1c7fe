/*
 * Adapts a Kotlin Function1 to RxJava's Consumer, forwarding each accepted value to the function
 * and ignoring what it returns.
 */
package com.galtedor.vana.ui.profile.main.mySubscription;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to an Rx consumer.
public final class SubscriptionFunctionConsumer implements Consumer {
   private final Function1 callback;

   /**
    * No null check is made here, so a null callback only shows up as a NullPointerException on the
    * first accept.
    */
   public SubscriptionFunctionConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }
}
