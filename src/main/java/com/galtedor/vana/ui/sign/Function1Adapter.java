package com.galtedor.vana.ui.sign;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/** It's a implementation of the used Consumer interface in RxJava */
final class Function1Adapter implements Consumer {

  /**
   * Receives each value passed to accept; what it returns is ignored.
   */
  private final Function1 action;

  Function1Adapter(Function1 function1) {
    this.action = function1;
  }

  @Override
  public final void accept(Object value) {
    // Exceptions thrown here surface as errors in the Rx stream.
    action.invoke(value);
  }
}
