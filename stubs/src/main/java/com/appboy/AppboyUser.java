// Stand-in for Braze's AppboyUser (com.appboy is not served): a user id with its aliases, kept in memory.
package com.appboy;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {
  private final String userId;
  private final Map<String, String> aliasesByLabel = new HashMap<>();

  AppboyUser(String userId) {
    this.userId = userId;
  }

  public String getUserId() {
    return userId;
  }

  /** Adds an alias under a label; false when either is empty. */
  public synchronized boolean addAlias(String alias, String label) {
    if (alias == null || alias.isEmpty() || label == null || label.isEmpty()) {
      return false;
    }
    aliasesByLabel.put(label, alias);
    return true;
  }

  public synchronized Map<String, String> getAliases() {
    return new HashMap<>(aliasesByLabel);
  }
}
