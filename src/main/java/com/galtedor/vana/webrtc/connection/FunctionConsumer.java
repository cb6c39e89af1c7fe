/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer: each accepted value goes to the
 * wrapped function, whose Unit result is dropped.
 */
package com.galtedor.vana.webrtc.connection;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FunctionConsumer<T> implements  Consumer<T> {
  private final Function1<T, Unit> callback;

  public FunctionConsumer(Function1<T, Unit> callback) {
    this.callback = callback;
  }

  @Override
  public final void accept(T t) {
    this.callback.invoke(t);
  }
}
