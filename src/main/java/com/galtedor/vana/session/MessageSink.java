package com.galtedor.vana.session;

/**
 * Shows text messages; also extends io.reactivex.disposables.Disposable, so it must be handled as that type as well.
 */
public interface MessageSink extends io.reactivex.disposables.Disposable {

  void show(String message);
}
