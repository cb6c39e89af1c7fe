package com.galtedor.vana.ui.profile.main;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to f_2, passing each accepted value straight to the callback.
 */
public final class ProfileEventConsumer implements f_2 {
   private final Function1 callback;

   public ProfileEventConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }
}
