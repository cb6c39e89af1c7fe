// Stand-in for the Facebook SDK's CallbackManager: routes the stand-in Facebook login's activity result to
// the callback registered with LoginManager.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  class Factory {
    private Factory() {}

    public static CallbackManager create() {
      return new Impl();
    }
  }

  /** Stand-in internals: the result handlers registered per request code. */
  final class Impl implements CallbackManager {
    public interface ResultHandler {
      boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public synchronized void registerCallback(int requestCode, ResultHandler handler) {
      handlers.put(requestCode, handler);
    }

    public synchronized void unregisterCallback(int requestCode) {
      handlers.remove(requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      ResultHandler handler;
      synchronized (this) {
        handler = handlers.get(requestCode);
      }
      return handler != null && handler.onActivityResult(resultCode, data);
    }
  }
}
