// Stand-in for the Facebook SDK's AppEventsLogger: keeps the app events, user id and user properties the app
// reports in memory and sends nothing to Facebook.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All loggers share one static store guarded by the event list's lock. updateUserProperties
 * answers its callback at once with {"success":true}, making no Graph API request, unlike the
 * Facebook SDK.
 */
public class AppEventsLogger {
  private static final List<String> loggedEvents = new ArrayList<>();
  private static final Bundle userProperties = new Bundle();
  private static String userId;

  private AppEventsLogger() {}

  public static AppEventsLogger newLogger(Context context) {
    return new AppEventsLogger();
  }

  public void logEvent(String eventName, Bundle parameters) {
    synchronized (loggedEvents) {
      loggedEvents.add(eventName + " " + parameters);
    }
  }

  public static void setUserID(String id) {
    synchronized (loggedEvents) {
      userId = id;
    }
  }

  public static String getUserID() {
    synchronized (loggedEvents) {
      return userId;
    }
  }

  public static void updateUserProperties(Bundle properties, GraphRequest.Callback callback) {
    synchronized (loggedEvents) {
      userProperties.putAll(properties);
    }
    if (callback != null) {
      try {
        callback.onCompleted(new GraphResponse(new JSONObject().put("success", true)));
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public static List<String> getLoggedEvents() {
    synchronized (loggedEvents) {
      return new ArrayList<>(loggedEvents);
    }
  }
}
