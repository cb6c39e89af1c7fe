/*
 * Package-private adapter from a Kotlin Function1 to an RxJava Consumer; accept forwards each
 * value to the callback.
 */
package com.galtedor.vana.ui.home;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class HomeUpdateConsumer
   implements Consumer {
   private final Function1 callback;

   HomeUpdateConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object it) {
      this.callback.invoke(it);
   }
}
