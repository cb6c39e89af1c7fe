package com.galtedor.vana.ui.setting.gender;

import kotlin.jvm.functions.Function1;

/** It's a implementation of the used Consumer interface in RxJava */
public final class Function1Consumer implements io.reactivex.functions.Consumer {

  /**
   * The wrapped function is invoked on every accept call; its return value is discarded.
   */
  private final Function1 action;

  public Function1Consumer(Function1 function1) {
    this.action = function1;
  }

  @Override
  public final void accept(Object value) {
    // Any exception thrown by the function propagates out of accept to the Rx stream.
    action.invoke(value);
  }
}
