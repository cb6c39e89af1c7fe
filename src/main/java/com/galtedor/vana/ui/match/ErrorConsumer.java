/*
 * Adapts a Kotlin Function1 to an RxJava Consumer, so accept passes each received value unchanged
 * to the stored callback.
 */
package com.galtedor.vana.ui.match;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ErrorConsumer
   implements Consumer {
   private final Function1 callback;

   public ErrorConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object it) {
      this.callback.invoke(it);
   }
}
