package com.galtedor.vana.logout;

import i.a.v0.f_2;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the consumer interface f_2; every accepted item goes straight to
 * the function.
 */
public final class FunctionConsumer
    implements f_2
{
  private final Function1 action;

  @Override
  public final void accept(Object item) {
    action.invoke(item);
  }

  public FunctionConsumer(Function1 action) {
    this.action = action;
  }
}
