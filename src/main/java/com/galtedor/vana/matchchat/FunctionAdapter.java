package com.galtedor.vana.matchchat;

import i.a.v0.n_2;

import kotlin.jvm.functions.Function1;

// Lets a Kotlin function serve as a stream mapper.
final class FunctionAdapter implements n_2 {

  private final Function1 mapper;

  FunctionAdapter(Function1 mapper) {
    this.mapper = mapper;
  }

  /**
   * The value and any exception thrown by the wrapped function pass straight through to the
   * caller.
   */
  @Override
  public final Object apply(Object item) {
    return mapper.invoke(item);
  }
}
