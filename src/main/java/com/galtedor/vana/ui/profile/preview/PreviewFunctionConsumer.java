/*
 * Presents a Kotlin Function1 as an RxJava Consumer, so each accepted value is passed to the
 * function and its return discarded.
 */
package com.galtedor.vana.ui.profile.preview;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to an Rx consumer.
public final class PreviewFunctionConsumer implements Consumer {
   private final Function1 callback;

   public PreviewFunctionConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }
}
