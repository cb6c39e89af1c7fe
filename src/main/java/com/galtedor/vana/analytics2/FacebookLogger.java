/*
 * Abstracts the Facebook app-events calls used for analytics. The singleton factory builds a
 * FacebookLoggerAdapter around an AppEventsLogger for the given context.
 */
package com.galtedor.vana.analytics2;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public interface FacebookLogger {
  public static final Factory FACTORY = Factory.INSTANCE;

  public static final class Factory {
    public final FacebookLogger create(Context context) {
      // Each create call builds a new AppEventsLogger instead of reusing an earlier one.
      return new FacebookLoggerAdapter(AppEventsLogger.newLogger(context));
    }

    static final Factory INSTANCE = new Factory();
    private Factory() {

    }
  }

  public void updateUserProperties(Bundle params);

  public void setUserId(String userId);

  public void logEvent(String name, Bundle params);
}
