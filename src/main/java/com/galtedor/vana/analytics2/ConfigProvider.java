/*
 * Declares the event-tracking contract with a factory whose create() returns a new
 * SessionLogTracker each call, so each caller holds its own userSrn.
 */
package com.galtedor.vana.analytics2;

import java.util.Map;

import timber.log.Timber;

public interface ConfigProvider {

  public static final Factory FACTORY = Factory.INSTANCE;

  public static final class Factory {
    public final ConfigProvider create() {
      return new SessionLogTracker();
    }

    static final Factory INSTANCE = new Factory();
    private Factory() {

    }
  }

  public void setUserSrn(String srn);

  public void trackEvent(String name, Map<String, ?> params);

  /**
   * Writes the session's user and events to the debug log; no backend receives them.
   */
  final class SessionLogTracker implements ConfigProvider {
    /**
     * Null until setUserSrn runs; events tracked before that log null as the user.
     */
    private String userSrn;

    @Override
    public void setUserSrn(String srn) {
      this.userSrn = srn;
    }

    @Override
    public void trackEvent(String name, Map<String, ?> params) {
      Timber.d("event %s by %s: %s", name, userSrn, params);
    }
  }
}
