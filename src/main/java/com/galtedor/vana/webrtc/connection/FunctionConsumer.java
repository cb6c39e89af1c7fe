package com.galtedor.vana.webrtc.connection;

import i.a.v0.f_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FunctionConsumer<T> implements  f_2<T> {
  private final Function1<T, Unit> callback;

  public FunctionConsumer(Function1<T, Unit> callback) {
    this.callback = callback;
  }

  @Override
  public final void accept(T t) {
    this.callback.invoke(t);
  }
}
