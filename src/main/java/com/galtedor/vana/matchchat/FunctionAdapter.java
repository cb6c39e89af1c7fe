package com.galtedor.vana.matchchat;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

// Lets a Kotlin function serve as a stream mapper.
final class FunctionAdapter implements Function {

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
