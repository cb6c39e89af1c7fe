/*
 * Implements FirebaseTracker by passing each call one-to-one to the FirebaseAnalytics instance
 * given to the constructor, without adding checks or state.
 */
package com.galtedor.vana.analytics2;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

final class FirebaseAnalyticsAdapter implements FirebaseTracker {
  private final FirebaseAnalytics firebaseAnalytics;

  public FirebaseAnalyticsAdapter(FirebaseAnalytics firebaseAnalytics) {
    this.firebaseAnalytics = firebaseAnalytics;
  }

  @Override
  public void setUserProperty(String name, String value) {
    firebaseAnalytics.setUserProperty(name, value);
  }

  @Override
  public void setUserId(String userId) {
    firebaseAnalytics.setUserId(userId);
  }

  @Override
  public void setCollectionEnabled(boolean enabled) {
    // Switches collection for the whole FirebaseAnalytics instance. That instance is obtained per
    // app through getInstance, so the switch affects every tracker built over it.
    firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
  }

  @Override
  public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
    // The activity is passed through because the SDK ties the screen name to it.
    firebaseAnalytics.setCurrentScreen(activity, screenName, screenClass);
  }

  @Override
  public void logEvent(String name, Bundle params) {
    firebaseAnalytics.logEvent(name, params);
  }
}
