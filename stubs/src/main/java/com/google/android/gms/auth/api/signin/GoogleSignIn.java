// Stand-in for Google Sign-In (play-services-auth): no Google account or network. The sign-in intent
// already carries the account of the configured test identity (setTestIdentity); whoever answers the
// sign-in activity (a test, via Robolectric) returns RESULT_OK with that intent to sign in, or another result
// to cancel. The id token is an unsigned JWT-shaped string "<header>.<payload>." whose base64url payload
// holds {"iss":"https://accounts.google.com","aud":<server client id>,"sub","email","name"}, for the
// replacement server to turn into an account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignIn {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.standin.SIGN_IN";
  public static final String EXTRA_ID = "id";
  public static final String EXTRA_EMAIL = "email";
  public static final String EXTRA_DISPLAY_NAME = "display_name";
  public static final String EXTRA_ID_TOKEN = "id_token";
  /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
  private static final int SIGN_IN_CANCELLED = 12501;

  private static String testId = "100000000000000000001";
  private static String testEmail = "google.user@example.com";
  private static String testDisplayName = "Google User";
  private static GoogleSignInAccount lastSignedIn;

  private GoogleSignIn() {}

  /** For tests: who a stand-in Google sign-in signs in as. */
  public static synchronized void setTestIdentity(String id, String email, String displayName) {
    testId = id;
    testEmail = email;
    testDisplayName = displayName;
  }

  public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
    return new GoogleSignInClient(options);
  }

  public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
    return lastSignedIn;
  }

  /** The account in a sign-in result; fails with SIGN_IN_CANCELLED when the result holds none. */
  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data == null || data.getStringExtra(EXTRA_ID_TOKEN) == null) {
      return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign in cancelled")));
    }
    GoogleSignInAccount account = new GoogleSignInAccount(
        data.getStringExtra(EXTRA_ID),
        data.getStringExtra(EXTRA_EMAIL),
        data.getStringExtra(EXTRA_DISPLAY_NAME),
        data.getStringExtra(EXTRA_ID_TOKEN));
    synchronized (GoogleSignIn.class) {
      lastSignedIn = account;
    }
    return Tasks.forResult(account);
  }

  static synchronized Intent signInIntent(GoogleSignInOptions options) {
    Intent intent = new Intent(ACTION_SIGN_IN)
        .putExtra(EXTRA_ID, testId)
        .putExtra(EXTRA_EMAIL, testEmail)
        .putExtra(EXTRA_DISPLAY_NAME, testDisplayName);
    if (options.getServerClientId() != null) {
      intent.putExtra(EXTRA_ID_TOKEN, idToken(options.getServerClientId()));
    }
    return intent;
  }

  static synchronized void signOutLocally() {
    lastSignedIn = null;
  }

  private static String idToken(String audience) {
    try {
      JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
      JSONObject payload = new JSONObject()
          .put("iss", "https://accounts.google.com")
          .put("aud", audience)
          .put("sub", testId)
          .put("email", testEmail)
          .put("name", testDisplayName);
      return base64Url(header.toString()) + "." + base64Url(payload.toString()) + ".";
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String base64Url(String text) {
    return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
  }
}
