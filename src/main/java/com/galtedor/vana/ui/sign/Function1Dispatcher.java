/*
 * Wraps a Kotlin Function1 as an RxJava Consumer, so every emitted item is handed to the function,
 * whose result is ignored.
 */
package com.galtedor.vana.ui.sign;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class Function1Dispatcher implements Consumer {

  private final Function1 action;

  public Function1Dispatcher(Function1 function1) {
    this.action = function1;
  }

  @Override
  public final void accept(Object it) {
    action.invoke(it);
  }
}
