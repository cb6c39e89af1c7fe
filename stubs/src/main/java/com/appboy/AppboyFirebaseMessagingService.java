// Stand-in for Braze's AppboyFirebaseMessagingService (com.appboy is not served): tells Braze's own push
// messages (data "_ab" = "true") apart from the app's; Braze messages are taken and shown nowhere.
package com.appboy;

import android.content.Context;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AppboyFirebaseMessagingService extends FirebaseMessagingService {
  public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
    return isBrazePushNotification(remoteMessage);
  }

  public static boolean isBrazePushNotification(RemoteMessage remoteMessage) {
    return remoteMessage != null && "true".equals(remoteMessage.getData().get("_ab"));
  }
}
