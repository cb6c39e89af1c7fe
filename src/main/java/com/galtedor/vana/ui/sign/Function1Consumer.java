/*
 * Public adapter that lets a Kotlin Function1 serve as an RxJava Consumer, forwarding each
 * accepted value and discarding the return.
 */
package com.galtedor.vana.ui.sign;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class Function1Consumer implements Consumer {

  private final Function1 action;

  public Function1Consumer(Function1 function1) {
    this.action = function1;
  }

  @Override
  public final void accept(Object value) {
    action.invoke(value);
  }
}
