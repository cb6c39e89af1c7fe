/*
 * Defines the Firebase Analytics operations used for tracking. The singleton factory fetches the
 * FirebaseAnalytics instance for a context, sets its session timeout and wraps it in
 * FirebaseAnalyticsAdapter.
 */
package com.galtedor.vana.analytics2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public interface FirebaseTracker {
  public static final Factory FACTORY = Factory.INSTANCE;

  public static final class Factory {
    public final FirebaseTracker create(Context context) {
      FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        // 600000 ms is ten minutes of inactivity before a session ends. The timeout is set again
        // on every create call.
        instance.setSessionTimeoutDuration(600000L);
      return new FirebaseAnalyticsAdapter(instance);
    }

    static final Factory INSTANCE = new Factory();
    private Factory() {

    }
  }

  public void setUserProperty(String name, String value);

  public void setUserId(String id);

  public void setCollectionEnabled(boolean enabled);

  public void setCurrentScreen(Activity activity, String screenName, String screenClass);

  public void logEvent(String name, Bundle params);
}
