/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, passing each item through and
 * discarding the function's result.
 */
package com.galtedor.vana.bus.live;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class ConsumerAdapter implements Consumer {
  private final Function1 action;

  ConsumerAdapter(Function1 action) {
    this.action = action;
  }

  @Override
  public final void accept(Object o) {
    this.action.invoke(o);
  }
}
