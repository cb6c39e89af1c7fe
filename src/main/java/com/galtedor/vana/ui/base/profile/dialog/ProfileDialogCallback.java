package com.galtedor.vana.ui.base.profile.dialog;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Passes each accepted value straight to the wrapped function.
 */
public final class ProfileDialogCallback implements f_2 {
   private final Function1 function;

   public ProfileDialogCallback(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object value) {
      function.invoke(value);
   }
}
