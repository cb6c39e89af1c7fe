/*
 * Package-private adapter that turns a Kotlin one-argument function into an RxJava Consumer by
 * forwarding each value to it.
 */
package com.galtedor.vana.usecase.match;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class MatchEventConsumer implements Consumer {
   private final Function1 consumer;

   MatchEventConsumer(Function1 consumer) {
      this.consumer = consumer;
   }

   @Override
   public final void accept(Object value) {
      // The function's result is thrown away, since accept is void.
      this.consumer.invoke(value);
   }
}
