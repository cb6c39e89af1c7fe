/*
 * Lets a Kotlin Function1 be used where RxJava expects a Consumer; accept hands each value to the
 * stored function and drops its result.
 */
package com.galtedor.vana.ui.profile.main.item;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to an Rx consumer.
public final class ItemFunctionConsumer implements Consumer {
   private final Function1 callback;

   public ItemFunctionConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }
}
