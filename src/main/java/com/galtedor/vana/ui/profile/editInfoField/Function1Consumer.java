package com.galtedor.vana.ui.profile.editInfoField;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to f_2 so each accepted value is passed straight to the callback.
 */
public final class Function1Consumer implements f_2 {
   private final Function1 callback;

   public Function1Consumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }
}
