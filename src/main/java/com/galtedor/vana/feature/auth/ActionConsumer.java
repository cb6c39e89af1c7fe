package com.galtedor.vana.feature.auth;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Bridges a Kotlin Function1 to the Rx consumer interface, passing each value through untyped.
 */
public final class ActionConsumer implements f_2 {

  private final Function1 action;

  public ActionConsumer(final Function1 action) {
    this.action = action;
  }

  @Override
  public final void accept(Object value) {
    this.action.invoke(value);
  }
}
