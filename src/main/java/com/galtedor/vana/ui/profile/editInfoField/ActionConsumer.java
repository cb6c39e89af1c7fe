package com.galtedor.vana.ui.profile.editInfoField;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to Consumer, passing each accepted value straight to the callback.
 */
public final class ActionConsumer implements Consumer {
   private final Function1 callback;

   public ActionConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }
}
