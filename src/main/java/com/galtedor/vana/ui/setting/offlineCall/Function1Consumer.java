/*
 * Adapts a Kotlin one-argument function to RxJava's Consumer: accept passes each value on and
 * drops the result.
 */
package com.galtedor.vana.ui.setting.offlineCall;

import kotlin.jvm.functions.Function1;

final class Function1Consumer implements io.reactivex.functions.Consumer {

  private final Function1 action;

  Function1Consumer(Function1 function1) {
    this.action = function1;
  }

  @Override
  public final void accept(Object value) {
    action.invoke(value);
  }
}
