// Stand-in for the Facebook SDK's AccessToken: the token a stand-in Facebook login hands back (see
// com.facebook.login.LoginManager), for the replacement server to turn into an account.
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
  private static AccessToken currentAccessToken;

  private final String token;
  private final String applicationId;
  private final String userId;
  private final Set<String> permissions;

  public AccessToken(String token, String applicationId, String userId, Set<String> permissions) {
    this.token = token;
    this.applicationId = applicationId;
    this.userId = userId;
    this.permissions = permissions == null
        ? Collections.<String>emptySet()
        : Collections.unmodifiableSet(new HashSet<>(permissions));
  }

  public String getToken() {
    return token;
  }

  public String getApplicationId() {
    return applicationId;
  }

  public String getUserId() {
    return userId;
  }

  public Set<String> getPermissions() {
    return permissions;
  }

  public static synchronized AccessToken getCurrentAccessToken() {
    return currentAccessToken;
  }

  public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
    currentAccessToken = accessToken;
  }
}
