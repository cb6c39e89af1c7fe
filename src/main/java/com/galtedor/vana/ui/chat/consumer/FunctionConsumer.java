/*
 * Bridges a Kotlin Function1 into an RxJava Consumer; the callback's return value is ignored and
 * its exceptions reach the caller of accept.
 */
package com.galtedor.vana.ui.chat.consumer;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class FunctionConsumer implements Consumer {
   private final Function1 callback;

   public FunctionConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }

}
