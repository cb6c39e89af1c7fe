package com.galtedor.vana.ui.dialog.appReview;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapter from Function1 to Consumer, where any exception the callback throws passes up to the caller.
 */
public final class AppReviewConsumer implements Consumer {
   private final Function1 callback;

   public AppReviewConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      this.callback.invoke(value);
   }

}
