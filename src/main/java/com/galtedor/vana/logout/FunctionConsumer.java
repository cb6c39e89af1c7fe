package com.galtedor.vana.logout;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the consumer interface Consumer; every accepted item goes straight to
 * the function.
 */
public final class FunctionConsumer
    implements Consumer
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
