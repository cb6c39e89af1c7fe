/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer; each value given to accept is handed
 * to that function unchanged.
 */
package com.galtedor.vana.usecase.match;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class MatchSubscriber implements Consumer {
   private final Function1 consumer;

   public MatchSubscriber(Function1 consumer) {
      this.consumer = consumer;
   }

   @Override
   public final void accept(Object value) {
      // The function's return value is not used.
      this.consumer.invoke(value);
   }
}
