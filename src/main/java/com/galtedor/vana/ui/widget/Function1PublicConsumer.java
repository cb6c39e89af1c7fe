/*
 * Public adapter that lets a Kotlin one-argument function be used as an RxJava Consumer,
 * forwarding each accepted value to it.
 */
package com.galtedor.vana.ui.widget;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class Function1PublicConsumer implements Consumer {
   private final Function1 consumer;

   public Function1PublicConsumer(Function1 consumer) {
      this.consumer = consumer;
   }

   @Override
   public final void accept(Object value) {
      // The function's return value is ignored, because Consumer.accept is void.
      this.consumer.invoke(value);
   }
}
