/*
 * Turns incoming push messages into notification presentations. Each constant pairs a push message
 * type with a notification id, a channel id and a channel-name resource, and implements
 * toPresentationOf. That method requires a raw notification block plus a payload of the expected
 * subclass (GENERAL needs a deep link instead), builds a deep-link intent for its screen, and
 * wraps the title, body and image through createPresentation, returning null otherwise.
 * fromPushMsgType finds the constant for a push type through a map built lazily from all
 * constants.
 */
package com.galtedor.vana.push

import android.content.Context
import android.content.Intent
import com.galtedor.vana.R
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.command.HeartReceivedMessage
import com.galtedor.vana.model.push.command.MatchFound
import com.galtedor.vana.model.push.command.MissedCallMessage
import com.galtedor.vana.model.push.command.TextMessage
import com.galtedor.vana.ui.DeepLinkActivity
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import timber.log.Timber
import kotlin.reflect.KClass

/**
 * Specification of notification type.
 *
 * @param pushMsgType Associated push message type. See [PushMessage.Type]
 * @param notificationId Unique ID of the notification type.
 * @param notificationChannelId Notification channel ID for Android platform.
 * @param notificationChannelNameRes Notification channel name resource ID.
 */
enum class NotificationType(
  val pushMsgType: PushMessage.Type,
  val notificationId: Int,
  val notificationChannelId: String,
  val notificationChannelNameRes: Int
) {

  /**
   * Opens the match list through the payload's deep link.
   */
  MATCH(PushMessage.Type.MATCHED, 1000, "match", R.string.setting_push_new_matches) {
    override fun toPresentationOf(context: Context, message: PushMessage): NotificationPresentation? {
      val rawNotification = message.rawNotificationOf()
      if (rawNotification != null) {
        val payload = message.castTo(MatchFound::class)
        if (payload != null) {
          val intent = DeepLinkActivity.matchlistIntent(context, this, payload.deepLink)
          return createPresentation(spec = this, notification = rawNotification, intent = intent)
        }
      }
      return null
    }
  },

  TEXT_MESSAGE(PushMessage.Type.TEXT_MESSAGE, 1001, "message", R.string.setting_push_newmsg) {
    override fun toPresentationOf(context: Context, message: PushMessage): NotificationPresentation? {
      val rawNotification = message.rawNotificationOf()
      if (rawNotification != null) {
        val payload = message.castTo(TextMessage::class)
        if (payload != null) {
          // Messages whose sender id equals the signed-in user id, resolved from Koin under the
          // "userId" qualifier, produce no notification.
          val userId: String = GlobalContext.get().koin.get<String>(named("userId"))
          if (payload.sender.id == userId) {
            return null
          }
          val intent = DeepLinkActivity.matchlistIntentWithTag(context, this, payload.deepLink, payload.chatRoomId)
          // The chat room id goes to both the intent and the tag, so notifications from different
          // rooms can be told apart under the shared id 1001.
          return createPresentation(spec = this, notification = rawNotification, intent = intent, tag = payload.chatRoomId)
        }
      }
      return null
    }
  },

  HEART_ME(PushMessage.Type.HEARTED, 1002, "heartme", R.string.settings_push_likesyou) {
    override fun toPresentationOf(context: Context, message: PushMessage): NotificationPresentation? {
      val rawNotification = message.rawNotificationOf()
      if (rawNotification != null) {
        val payload = message.castTo(HeartReceivedMessage::class)
        if (payload != null) {
          return createPresentation(
            spec = this,
            notification = rawNotification,
            intent = DeepLinkActivity.heartMeIntent(context, this, payload.deepLink)
          )
        }
      }
      return null
    }
  },

  /**
   * Shares the "heartme" channel and its name resource with HEART_ME but keeps its own
   * notification id, 1003.
   */
  DOUBLEHEART_ME(PushMessage.Type.DOUBLE_HEARTED, 1003, "heartme", R.string.settings_push_likesyou) {
    override fun toPresentationOf(context: Context, message: PushMessage): NotificationPresentation? {
      val rawNotification = message.rawNotificationOf()
      if (rawNotification != null) {
        val payload = message.castTo(HeartReceivedMessage::class)
        if (payload != null) {
          return createPresentation(
            spec = this,
            notification = rawNotification,
            intent = DeepLinkActivity.heartMeIntent(context, this, payload.deepLink)
          )
        }
      }
      return null
    }
  },

  /**
   * Routes to the missed call list; the payload is read only for its deep link.
   */
  MISSED_CALL(PushMessage.Type.MISSED_CALL, 1006, "missedCall", R.string.item_popup_rc_counts) {
    override fun toPresentationOf(context: Context, message: PushMessage): NotificationPresentation? {
      val rawNotification = message.rawNotificationOf()
      if (rawNotification != null) {
        val payload = message.castTo(MissedCallMessage::class)
        if (payload != null) {
          val intent = DeepLinkActivity.missedCallListIntent(context, this, payload.deepLink)
          return createPresentation(this, rawNotification, intent)
        }
      }
      return null
    }
  },

  /**
   * The fallback for UNDEFINED pushes: no payload cast, only a non-null deep link, which opens the
   * discover screen.
   */
  GENERAL(PushMessage.Type.UNDEFINED, 1005, "etc", R.string.setting_title_push_notification) {
    override fun toPresentationOf(context: Context, message: PushMessage): NotificationPresentation? {
      val rawNotification = message.rawNotificationOf()
      if (rawNotification != null) {
        val dl = message.deepLink
        if (dl != null) {
          return createPresentation(this, rawNotification, DeepLinkActivity.discoverIntent(context, this, dl))
        }
      }
      return null
    }
  };

  /**
   * Returning null means no notification is shown for the message.
   */
  abstract fun toPresentationOf(context: Context, message: PushMessage): NotificationPresentation?

  @Suppress("UNCHECKED_CAST")
  private fun <T : Any> KClass<T>.safeCast(o: Any?): T? = if (isInstance(o)) o as T else null

  /**
   * Returns the receiver as T when it is an instance of kc; otherwise logs both classes as a
   * warning and returns null.
   */
  protected fun <T : Any> PushMessage.castTo(kc: KClass<T>): T? {
    val instance = kc.safeCast(this)
    if (instance != null) {
      return instance
    } else {
      Timber.w("Push message type mismatch: expected '%s', actual '%s'", kc, this::class)
    }
    return null
  }

  /**
   * The tag defaults to null; only TEXT_MESSAGE supplies one.
   */
  protected fun createPresentation(
    spec: NotificationType,
    notification: PushMessage.RawNotification,
    intent: Intent?,
    tag: String? = null
  ) =
    NotificationPresentation(
      spec = spec,
      title = notification.title,
      description = notification.body,
      image = notification.imageName,
      intent = intent,
      tag = tag
    )

  /**
   * A null result here makes every constant return null, so messages without a notification block
   * are never shown.
   */
  protected fun PushMessage.rawNotificationOf(): PushMessage.RawNotification? {
    return this.rawNotification
  }

  companion object {

    /**
     * The map is built on the first fromPushMsgType call, once all enum constants exist.
     */
    private val conversionMap by lazy(ConversionMapInitializer)

    /**
     * Returns null for push types with no matching constant.
     */
    fun fromPushMsgType(type: PushMessage.Type): NotificationType? {
      return conversionMap[type]
    }
  }

  private object ConversionMapInitializer : () -> Map<PushMessage.Type, NotificationType> {

    /**
     * associateBy keeps the last constant for a repeated key; the six push types here are
     * distinct, so each maps to exactly one constant.
     */
    override fun invoke(): Map<PushMessage.Type, NotificationType> =
      NotificationType.values()
        .associateBy { it.pushMsgType }
  }
}
