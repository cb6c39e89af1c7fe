// Stand-in for the Facebook SDK's LoginResult: the access token of a finished Facebook login.
package com.facebook.login;

import com.facebook.AccessToken;
import java.util.Set;

public class LoginResult {
  private final AccessToken accessToken;
  private final Set<String> recentlyGrantedPermissions;

  public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions) {
    this.accessToken = accessToken;
    this.recentlyGrantedPermissions = recentlyGrantedPermissions;
  }

  public AccessToken getAccessToken() {
    return accessToken;
  }

  public Set<String> getRecentlyGrantedPermissions() {
    return recentlyGrantedPermissions;
  }
}
