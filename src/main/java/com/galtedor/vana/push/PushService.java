/*
 * Combines observing and delivering push messages with showing, heads-up display and cancelling of
 * notifications per message type. The singleton factory builds a PushNotificationHandler from a
 * context and a metadata repository.
 */
package com.galtedor.vana.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.galtedor.vana.model.push.PushMessage;
import com.galtedor.vana.notification.MetadataRepository;

public interface PushService
    extends PushMessageSource, PushMessageSink {

  void showNotification(final PushMessage.Type type, final String content);

  void showHeadsUp(final PushMessage.Type type);

  void cancelNotification(final PushMessage.Type type);
  public static final class Factory {
    public final PushService create(Context context, MetadataRepository notificationManager) {
      // The notification manager compat instance comes from NotificationManagerCompat.from for the given context.
      return new PushNotificationHandler(context, notificationManager, NotificationManagerCompat.from(context));
    }

    static final Factory INSTANCE = new Factory();
    /**
     * The private constructor leaves INSTANCE, exposed as FACTORY, as the only factory.
     */
    private Factory() {

    }
  }
  public static final Factory FACTORY = Factory.INSTANCE;
}
