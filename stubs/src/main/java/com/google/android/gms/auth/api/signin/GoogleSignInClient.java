// Stand-in for Google Sign-In's GoogleSignInClient: makes the sign-in intent (see GoogleSignIn) and signs out
// locally.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
  private final GoogleSignInOptions options;

  GoogleSignInClient(GoogleSignInOptions options) {
    this.options = options;
  }

  public Intent getSignInIntent() {
    return GoogleSignIn.signInIntent(options);
  }

  public Task<Void> signOut() {
    GoogleSignIn.signOutLocally();
    return Tasks.forResult(null);
  }
}
