/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, so each emitted value is handed to
 * the function and its result discarded.
 */
package com.galtedor.vana.ui.base.profile.dialog;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ProfileDialogAction implements Consumer {
   private final Function1 function;

   public ProfileDialogAction(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object value) {
      function.invoke(value);
   }
}
