// Stand-in for Firebase Analytics: keeps the events, user id and user properties the app reports in memory
// (readable by tests) and sends nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  /**
   * Keeps only the newest 500 events.
   */
  private static final int MAX_EVENTS = 500;
  private static FirebaseAnalytics instance;

  private final List<Event> events = new ArrayList<>();
  private final Map<String, String> userProperties = new HashMap<>();
  private String userId;
  private String currentScreen;
  private boolean collectionEnabled = true;
  private long sessionTimeoutMillis = 1800000L;

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  /**
   * Event names and params go unchecked here, unlike the public method.
   */
  public synchronized void logEvent(String name, Bundle params) {
    if (!collectionEnabled) {
      return;
    }
    Log.d(TAG, "event " + name + " " + params);
    events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    if (events.size() > MAX_EVENTS) {
      events.remove(0);
    }
  }

  public synchronized void setUserProperty(String name, String value) {
    if (value == null) {
      userProperties.remove(name);
    } else {
      userProperties.put(name, value);
    }
  }

  public synchronized void setUserId(String id) {
    userId = id;
  }

  public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  /**
   * Only stored; this stub tracks no sessions.
   */
  public synchronized void setSessionTimeoutDuration(long milliseconds) {
    sessionTimeoutMillis = milliseconds;
  }

  /**
   * screenClassOverride is ignored here; the public method records it as the screen class.
   */
  public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    currentScreen = screenName != null ? screenName : activity.getClass().getSimpleName();
  }

  /** The events logged so far (the newest last). */
  public synchronized List<Event> getLoggedEvents() {
    return new ArrayList<>(events);
  }

  public synchronized String getUserId() {
    return userId;
  }

  public synchronized Map<String, String> getUserProperties() {
    return new HashMap<>(userProperties);
  }

  public synchronized String getCurrentScreen() {
    return currentScreen;
  }

  public static final class Event {
    public final String name;
    public final Bundle params;

    Event(String name, Bundle params) {
      this.name = name;
      this.params = params;
    }
  }
}
