/*
 * Package-private adapter from a Kotlin Function1 to an RxJava Consumer; accept passes each value
 * straight to the callback.
 */
package com.galtedor.vana.ui.home.aiDiscover;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class AiDiscoverUpdateConsumer
   implements Consumer {
   private final Function1 callback;

   AiDiscoverUpdateConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object it) {
      this.callback.invoke(it);
   }
}
