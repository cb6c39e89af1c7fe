// Stand-in for the delivery side of Firebase Cloud Messaging: an in-process dispatcher through which the
// replacement server hands push messages (and new registration tokens) to the app's own
// FirebaseMessagingService subclass, created, run and destroyed for each delivery as the system would.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushDispatcher {
  /** The intent action a push service declares in the manifest. */
  public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

  private static volatile Class<? extends FirebaseMessagingService> serviceClass;

  private PushDispatcher() {}

  /** Names the push service to use when the manifest declares none. */
  public static void setServiceClass(Class<? extends FirebaseMessagingService> type) {
    serviceClass = type;
  }

  /**
   * Delivers a data message to the app's push service on the main thread (at once when called there). Returns false when the app has
   * no push service. {@code to} is the registration token the server addressed; a message for another
   * token (another device) is not delivered.
   */
  public static boolean deliver(Context context, String to, Map<String, String> data) {
    String current = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
    if (to != null && !to.equals(current)) {
      return false;
    }
    final RemoteMessage message = new RemoteMessage(data, UUID.randomUUID().toString());
    return runOnService(context, service -> service.onMessageReceived(message), false);
  }

  /** Tells the app's push service about a new registration token, always later on the main thread. */
  public static boolean deliverNewToken(Context context, final String token) {
    return runOnService(context, service -> service.onNewToken(token), true);
  }

  private interface ServiceCall {
    void run(FirebaseMessagingService service);
  }

  private static boolean runOnService(Context context, final ServiceCall call, boolean later) {
    final Context appContext =
        context.getApplicationContext() != null ? context.getApplicationContext() : context;
    final Class<? extends FirebaseMessagingService> type = findServiceClass(appContext);
    if (type == null) {
      return false;
    }
    Runnable delivery = () -> {
      FirebaseMessagingService service;
      try {
        service = type.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("can't create push service " + type.getName(), e);
      }
      service.attachForDelivery(appContext);
      service.onCreate();
      try {
        call.run(service);
      } finally {
        service.onDestroy();
      }
    };
    if (!later && Looper.myLooper() == Looper.getMainLooper()) {
      delivery.run();
    } else {
      new Handler(Looper.getMainLooper()).post(delivery);
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends FirebaseMessagingService> findServiceClass(Context context) {
    Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
    List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
    if (services != null) {
      for (ResolveInfo info : services) {
        if (info.serviceInfo == null) continue;
        try {
          Class<?> type = Class.forName(info.serviceInfo.name, true, context.getClassLoader());
          if (FirebaseMessagingService.class.isAssignableFrom(type)) {
            return (Class<? extends FirebaseMessagingService>) type;
          }
        } catch (ClassNotFoundException ignored) {
          // a declared service that isn't in this build: look further
        }
      }
    }
    return serviceClass;
  }
}
