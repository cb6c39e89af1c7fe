package com.galtedor.vana.ui.setting.gender;

import kotlin.jvm.functions.Function1;

/** It's a implementation of the used Consumer interface in RxJava */
final class Function1Adapter implements io.reactivex.functions.Consumer {

  /**
   * Holds the function that receives each emitted value; the result is ignored.
   */
  private final Function1 action;

  Function1Adapter(Function1 function1) {
    this.action = function1;
  }

  @Override
  public final void accept(Object value) {
    // Exceptions from the function reach the Rx stream as errors.
    action.invoke(value);
  }
}
