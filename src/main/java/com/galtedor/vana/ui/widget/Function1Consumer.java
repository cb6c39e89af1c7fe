/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer; each value Rx delivers is passed
 * straight to the function.
 */
package com.galtedor.vana.ui.widget;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class Function1Consumer implements Consumer {
   private final Function1 consumer;

   Function1Consumer(Function1 consumer) {
      this.consumer = consumer;
   }

   @Override
   public final void accept(Object value) {
      // Any result from the function is dropped, since Consumer.accept returns nothing.
      this.consumer.invoke(value);
   }
}
