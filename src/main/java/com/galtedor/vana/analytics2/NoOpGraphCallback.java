/*
 * Shared Graph request callback that ignores every response, for calls whose result is not needed.
 */
package com.galtedor.vana.analytics2;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

final class NoOpGraphCallback implements GraphRequest.Callback {
  public static final NoOpGraphCallback INSTANCE = new NoOpGraphCallback();

  @Override
  public final void onCompleted(GraphResponse response) {
  }
}
