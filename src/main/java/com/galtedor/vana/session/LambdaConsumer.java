package com.galtedor.vana.session;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

// Passes each item on to a Kotlin function.
final class LambdaConsumer implements Consumer {

  private final Function1 action;

  LambdaConsumer(Function1 action) {
    this.action = action;
  }

  /**
   * Any exception thrown by the wrapped function propagates to the caller.
   */
  @Override
  public final void accept(Object item) {
    action.invoke(item);
  }
}
