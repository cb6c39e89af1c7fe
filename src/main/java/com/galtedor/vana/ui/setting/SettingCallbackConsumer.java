/*
 * Package-private adapter from a Kotlin Function1 to an RxJava Consumer that forwards each
 * accepted value and drops the result.
 */
package com.galtedor.vana.ui.setting;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to an Rx consumer.
final class SettingCallbackConsumer implements Consumer {
   private final Function1 callback;

   SettingCallbackConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }
}
