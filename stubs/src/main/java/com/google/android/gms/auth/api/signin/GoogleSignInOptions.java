// Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for (here, the server client id
// the id token is meant for).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

  private final String serverClientId;

  private GoogleSignInOptions(String serverClientId) {
    this.serverClientId = serverClientId;
  }

  public String getServerClientId() {
    return serverClientId;
  }

  public static final class Builder {
    private String serverClientId;

    public Builder(GoogleSignInOptions options) {
      this.serverClientId = options.serverClientId;
    }

    public Builder requestIdToken(String serverClientId) {
      this.serverClientId = serverClientId;
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(serverClientId);
    }
  }
}
