/*
 * Holds one access token, which callers read, replace by saving, or clear.
 */
package com.galtedor.vana.feature.auth;

public interface TokenStore {

  String getAccessToken();
  void saveAccessToken(String accessToken);
  void clearAccessToken();
}
