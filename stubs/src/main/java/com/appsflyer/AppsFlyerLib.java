// Stand-in for AppsFlyer's AppsFlyerLib: keeps the customer id, user data, events and uninstall token the
// app reports in memory and sends nothing to AppsFlyer.
package com.appsflyer;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Context arguments are ignored. Each event is stored as its name, a space and the map's text.
 * getLoggedEvents reads these back, but the AppsFlyer SDK has no such method.
 */
public class AppsFlyerLib {
  private static final AppsFlyerLib instance = new AppsFlyerLib();

  private final List<String> loggedEvents = new ArrayList<>();
  private final Map<String, Object> additionalData = new HashMap<>();
  private String customerUserId;
  private String uninstallToken;

  private AppsFlyerLib() {}

  public static AppsFlyerLib getInstance() {
    return instance;
  }

  public synchronized void updateServerUninstallToken(Context context, String token) {
    uninstallToken = token;
  }

  public synchronized void setCustomerUserId(String id) {
    customerUserId = id;
  }

  public synchronized void setAdditionalData(Map<String, Object> customData) {
    additionalData.putAll(customData);
  }

  public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    loggedEvents.add(eventName + " " + eventValues);
  }

  public synchronized String getCustomerUserId() {
    return customerUserId;
  }

  public synchronized String getUninstallToken() {
    return uninstallToken;
  }

  public synchronized List<String> getLoggedEvents() {
    return new ArrayList<>(loggedEvents);
  }
}
