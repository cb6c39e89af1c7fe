package com.galtedor.vana.ui.dialog.appReview;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Adapter from Function1 to f_2, where any exception the callback throws passes up to the caller.
 */
public final class AppReviewConsumer implements f_2 {
   private final Function1 callback;

   public AppReviewConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }

}
