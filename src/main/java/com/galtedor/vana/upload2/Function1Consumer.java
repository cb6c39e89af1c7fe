/*
 * Adapts a Kotlin Function1 to an RxJava Consumer, calling it with each value and discarding its
 * return.
 */
package com.galtedor.vana.upload2;

import kotlin.jvm.functions.Function1;

public final class Function1Consumer implements io.reactivex.functions.Consumer {
   private final Function1 callback;

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }

   public Function1Consumer(Function1 callback) {
      this.callback = callback;
   }
}
