package com.galtedor.vana.session;

import io.reactivex.Single;

/**
 * Checks a session id, answering once through a Single; also extends Disposable.
 */
public interface ValidityChecker extends io.reactivex.disposables.Disposable {

  Single<Boolean> check(String sessionId);
}
