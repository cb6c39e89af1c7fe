package com.galtedor.vana.ui.chat;

import kotlin.jvm.functions.Function1;

/**
 * Package-private adapter from Function1 to f_2 that forwards every value unchanged.
 */
final class ChatHandlerConsumer implements i.a.v0.f_2 {
   private final Function1 callback;

   ChatHandlerConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }

}
