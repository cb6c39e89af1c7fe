/*
 * Lets a Kotlin Function1 serve as an RxJava Consumer; accept passes each value to the function
 * and discards its result.
 */
package com.galtedor.vana.ui.profile.main.product;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to an Rx consumer.
public final class ProductFunctionConsumer implements Consumer {
   private final Function1 callback;

   public ProductFunctionConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }
}
