// Stand-in for Firebase Crashlytics: writes the app's breadcrumbs and non-fatal exceptions to the Android
// log and uploads nothing.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
  private static final String TAG = "Crashlytics";
  private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

  private FirebaseCrashlytics() {}

  public static FirebaseCrashlytics getInstance() {
    return instance;
  }

  public void log(String message) {
    Log.i(TAG, message);
  }

  public void recordException(Throwable throwable) {
    Log.w(TAG, "non-fatal", throwable);
  }
}
