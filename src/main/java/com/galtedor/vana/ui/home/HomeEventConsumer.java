package com.galtedor.vana.ui.home;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Forwards every accepted value unchanged to the given Kotlin callback.
 */
final class HomeEventConsumer
   implements f_2 {
   private final Function1 callback;

   HomeEventConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object it) {
      this.callback.invoke(it);
   }
}
