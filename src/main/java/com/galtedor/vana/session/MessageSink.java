package com.galtedor.vana.session;

/**
 * Shows text messages; also extends i.a.t0.b, so it must be handled as that type as well.
 */
public interface MessageSink extends i.a.t0.b {

  void show(String message);
}
