// Stand-in for Firebase Messaging's FirebaseMessagingService: the app's push service. Messages and new
// tokens come from the in-process PushDispatcher (the replacement server's push), not from Google's servers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  public void onMessageReceived(RemoteMessage remoteMessage) {}

  public void onNewToken(String token) {}

  public void onDeletedMessages() {}

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /** Gives a service made by PushDispatcher its application context, as the system would. */
  final void attachForDelivery(Context context) {
    attachBaseContext(context);
  }
}
