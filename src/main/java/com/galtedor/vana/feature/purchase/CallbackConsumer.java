/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer: accept hands each value to the
 * function and drops its result.
 */
package com.galtedor.vana.feature.purchase;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class CallbackConsumer implements Consumer {

  private final Function1 callback;

  public CallbackConsumer(final Function1 callback) {
    this.callback = callback;
  }

  @Override
  public final void accept(Object value) {
    this.callback.invoke(value);
  }
}
