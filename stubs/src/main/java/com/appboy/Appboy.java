// Stand-in for Braze's Appboy SDK entry point (com.appboy is not served): keeps the current user and the
// push token in memory and sends nothing to Braze.
package com.appboy;

import android.content.Context;

public class Appboy {
  private static Appboy instance;

  private AppboyUser currentUser;
  private String pushToken;

  private Appboy() {}

  public static synchronized Appboy getInstance(Context context) {
    if (instance == null) {
      instance = new Appboy();
    }
    return instance;
  }

  /** Switches to the user with this id; the same id keeps the same user. */
  public synchronized void changeUser(String userId) {
    if (currentUser == null || !currentUser.getUserId().equals(userId)) {
      currentUser = new AppboyUser(userId);
    }
  }

  /** The current user, or null before changeUser() was called. */
  public synchronized AppboyUser getCurrentUser() {
    return currentUser;
  }

  public synchronized void registerAppboyPushMessages(String registrationToken) {
    pushToken = registrationToken;
  }

  public synchronized String getRegisteredPushToken() {
    return pushToken;
  }
}
