/*
 * Bridges a Kotlin one-argument function to an RxJava Consumer; accept passes each value on and
 * ignores the function's return value.
 */
package com.galtedor.vana.feature.auth;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ActionConsumer implements Consumer {

  private final Function1 action;

  public ActionConsumer(final Function1 action) {
    this.action = action;
  }

  @Override
  public final void accept(Object value) {
    this.action.invoke(value);
  }
}
