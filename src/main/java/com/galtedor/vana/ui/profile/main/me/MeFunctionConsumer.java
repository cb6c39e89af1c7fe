/*
 * Wraps a Kotlin Function1 as an RxJava Consumer; each accepted value goes straight to the
 * function, whose return value is discarded.
 */
package com.galtedor.vana.ui.profile.main.me;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to an Rx consumer.
public final class MeFunctionConsumer implements Consumer {
   private final Function1 callback;

   public MeFunctionConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }
}
