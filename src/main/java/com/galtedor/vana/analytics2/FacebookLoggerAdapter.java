/*
 * Forwards FacebookLogger calls to the Facebook SDK. Only logEvent uses the wrapped logger
 * instance; user properties and the user id go through static AppEventsLogger methods.
 */
package com.galtedor.vana.analytics2;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

final class FacebookLoggerAdapter implements FacebookLogger {
  private final AppEventsLogger appEventsLogger;

  public FacebookLoggerAdapter(AppEventsLogger appEventsLogger) {
    this.appEventsLogger = appEventsLogger;
  }

  @Override
  public void updateUserProperties(Bundle params) {
    // The Graph response to the property update is discarded through the shared NoOpGraphCallback.
    AppEventsLogger.updateUserProperties(params, NoOpGraphCallback.INSTANCE);
  }

  @Override
  public void setUserId(String userId) {
    AppEventsLogger.setUserID(userId);
  }

  @Override
  public void logEvent(String name, Bundle params) {
    appEventsLogger.logEvent(name, params);
  }
}
