// Stand-in for the Facebook SDK's LoginManager: no Facebook app or network. A login starts an activity for
// result with an intent that already carries the access token of the configured test identity
// (setTestIdentity); whoever answers that activity (a test, via Robolectric) returns RESULT_OK with the
// intent to log in, or RESULT_CANCELED to cancel. The token is an unsigned JWT-shaped string
// "<header>.<payload>." whose base64url payload holds {"iss":"https://www.facebook.com","sub","email","name",
// "app_id"}, for the replacement server to turn into an account.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import androidx.fragment.app.Fragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
  /** The request code the Facebook SDK uses for its login activity. */
  public static final int LOGIN_REQUEST_CODE = 0xface;
  public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
  public static final String EXTRA_ACCESS_TOKEN = "access_token";
  public static final String EXTRA_USER_ID = "user_id";
  public static final String EXTRA_PERMISSIONS = "permissions";
  static final String APPLICATION_ID = "standin-facebook-app";

  private static final LoginManager instance = new LoginManager();

  private String testUserId = "100000000000001";
  private String testEmail = "facebook.user@example.com";
  private String testName = "Facebook User";

  private LoginManager() {}

  public static LoginManager getInstance() {
    return instance;
  }

  /** For tests: who a stand-in Facebook login signs in as. */
  public synchronized void setTestIdentity(String userId, String email, String name) {
    testUserId = userId;
    testEmail = email;
    testName = name;
  }

  public void logOut() {
    AccessToken.setCurrentAccessToken(null);
  }

  public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
    if (!(callbackManager instanceof CallbackManager.Impl)) {
      throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
    }
    ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
        (resultCode, data) -> onLoginResult(resultCode, data, callback));
  }

  public void unregisterCallback(CallbackManager callbackManager) {
    if (callbackManager instanceof CallbackManager.Impl) {
      ((CallbackManager.Impl) callbackManager).unregisterCallback(LOGIN_REQUEST_CODE);
    }
  }

  public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
    fragment.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE);
  }

  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    activity.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE);
  }

  private synchronized Intent loginIntent(Collection<String> permissions) {
    return new Intent(ACTION_LOGIN)
        .putExtra(EXTRA_ACCESS_TOKEN, token(testUserId, testEmail, testName))
        .putExtra(EXTRA_USER_ID, testUserId)
        .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
  }

  private static boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
    if (resultCode == Activity.RESULT_CANCELED) {
      callback.onCancel();
      return true;
    }
    String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
    if (resultCode != Activity.RESULT_OK || token == null) {
      callback.onError(new FacebookException("Unexpected login result: " + resultCode));
      return true;
    }
    List<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
    HashSet<String> granted = permissions == null ? new HashSet<>() : new HashSet<>(permissions);
    AccessToken accessToken =
        new AccessToken(token, APPLICATION_ID, data.getStringExtra(EXTRA_USER_ID), granted);
    AccessToken.setCurrentAccessToken(accessToken);
    callback.onSuccess(new LoginResult(accessToken, granted));
    return true;
  }

  private static String token(String userId, String email, String name) {
    try {
      JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
      JSONObject payload = new JSONObject()
          .put("iss", "https://www.facebook.com")
          .put("sub", userId)
          .put("email", email)
          .put("name", name)
          .put("app_id", APPLICATION_ID);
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
