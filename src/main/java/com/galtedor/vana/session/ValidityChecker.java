package com.galtedor.vana.session;

import i.a.k0;

/**
 * Checks a session id, answering once through a k0; also extends i.a.t0.b.
 */
public interface ValidityChecker extends i.a.t0.b {

  k0<Boolean> check(String sessionId);
}
