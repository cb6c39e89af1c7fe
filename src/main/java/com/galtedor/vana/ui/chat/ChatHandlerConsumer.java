package com.galtedor.vana.ui.chat;

import kotlin.jvm.functions.Function1;

/**
 * Package-private adapter from Function1 to Consumer that forwards every value unchanged.
 */
final class ChatHandlerConsumer implements io.reactivex.functions.Consumer {
   private final Function1 callback;

   ChatHandlerConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }

}
