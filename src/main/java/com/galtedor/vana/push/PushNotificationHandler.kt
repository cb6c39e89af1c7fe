/*
 * Republishes push messages to per-type observers and posts system notifications for them. deliver
 * first emits the message to the subject. If the type belongs to any PushCategory, it then loads
 * the categories from the repository and posts only when none of them lists the type. Otherwise it
 * posts at once. postNotification drops suppressed types, maps the message to a NotificationType
 * and a presentation, and then either notifies directly or, for NEW_DM heads-ups, loads a circular
 * avatar first. showHeadsUp and cancelNotification add a type to the suppressed set and remove it.
 */
package com.galtedor.vana.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.facebook.imagepipeline.postprocessors.RoundAsCirclePostprocessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galtedor.vana.R
import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.model.config.PushCategory
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessage.HeadsupType
import com.galtedor.vana.model.push.command.TextMessage
import com.galtedor.vana.rx.observeOnMain
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.rx.RxTimers.errorLogger as timerErrorLogger
import com.galtedor.vana.util2.fetchDecodedBitmap
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class PushNotificationHandler(
    private val context: Context,
    private val sourceRepository: MetadataRepository,
    private val notificationManager: NotificationManagerCompat
) : PushService {
    /**
     * As a PublishSubject, it gives each observer only the messages delivered after that observer
     * subscribed.
     */
    private val pushSubject = PublishSubject.create<PushMessage>()
    // Types whose notifications are currently not posted
    private val suppressedTypes = hashSetOf<PushMessage.Type>()

    init {
        // Channels exist only from Android O upward. On older versions, createNotificationBuilder
        // builds without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationType.values().forEach {
                // There is one channel per NotificationType, with high importance and hidden on
                // the lock screen.
                val channel = NotificationChannel(
                    it.notificationChannelId,
                    context.getString(it.notificationChannelNameRes),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.lightColor = Color.TRANSPARENT
                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    override fun observe(type: PushMessage.Type): Observable<PushMessage> {
        // The two call types get an error Observable instead of a thrown exception, so the caller
        // receives the failure through onError.
        return if (type == PushMessage.Type.MATCH_CALL || type == PushMessage.Type.RETURN_CALL) {
            val exception = IllegalArgumentException("$type is not supported for push notification.")
            Observable.error(exception)
        } else {
            pushSubject
                .filter { it.pushMessageType == type }
        }
    }

    @SuppressLint("CheckResult")
    override fun deliver(message: PushMessage) {
        // Observers get every message, including suppressed types and ones that end up with no
        // notification.
        pushSubject.onNext(message)

        val type = message.pushMessageType
        // For example, a type listed under some PushCategory goes through the repository check,
        // while a type listed under none is posted straight away.
        if (type.isTypeInAllSources()) {
            // toList waits for observeTypes to complete and then checks all the returned
            // categories at once. Errors go to the timer error logger, and nothing is posted.
            sourceRepository.observeTypes()
                .toList()
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe({ enabledSources ->
                    if (!enabledSources.isTypeInListedSources(type)) {
                        postNotification(message)
                    }
                }, timerErrorLogger)
        } else {
            postNotification(message)
        }

    }

    private fun postNotification(message: PushMessage) {
        // Suppressed types still reach the subject in deliver but post nothing.
        if (message.pushMessageType in suppressedTypes) {
            return
        }

        // Types with no NotificationType, or with no presentation for this message, produce no
        // notification.
        val notificationType = NotificationType.fromPushMsgType(message.pushMessageType)
        if (notificationType != null) {
            val presentation = notificationType.toPresentationOf(context, message)
            if (presentation != null) {
                val spec = presentation.spec
                val id = spec.notificationId
                val channelId = spec.notificationChannelId
                val builder = createNotificationBuilder(context, channelId).apply {
                    setSmallIcon(R.drawable.vector_logo_android_notification)
                    setContentTitle(presentation.title)
                    setContentText(presentation.description)
                    // With FLAG_UPDATE_CURRENT and the notification id as the request code, a
                    // later message of the same type updates the extras of the existing
                    // PendingIntent.
                    setContentIntent(PendingIntent.getActivity(context, id, presentation.intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                }

                // Any other heads-up type posts nothing.
                when (message.headsupType) {
                    HeadsupType.NORMAL -> notificationManager.notify(presentation.tag, id, builder.build())
                    // The cast throws a ClassCastException if a NEW_DM message is not a
                    // TextMessage.
                    HeadsupType.NEW_DM -> loadAvatarAndNotify(message.asTextMessage(), builder, presentation, id)
                    else -> {}
                }
            }
        }
    }

    private fun loadAvatarAndNotify(
        message: TextMessage,
        builder: NotificationCompat.Builder,
        presentation: NotificationPresentation,
        id: Int
    ) {
        // Without a thumbnail uri the notification is posted without the avatar view.
        val uri = message.sender.thumbnail?.uri
        if (uri == null) {
            notificationManager.notify(presentation.tag, id, builder.build())
            return
        }
        // The bitmap is fetched and decoded on the io scheduler, then unwrapped and applied on the
        // main thread.
        uri
            .let {
                ImageRequestBuilder.newBuilderWithSource(it)
                    .setPostprocessor(RoundAsCirclePostprocessor())
                    .build()
            }
            .fetchDecodedBitmap(context)
            .subscribeOnIo()
            .observeOnMain()
            .map { it.underlyingReferenceTestOnly.get().underlyingBitmap }
            .subscribe({ bitmap ->
                val compactView = buildHeadsUpView(message, bitmap)
                // The circular avatar view serves as both the collapsed content and the heads-up
                // content. If the fetch fails, the error is only logged, and no notification is
                // posted.
                builder.apply {
                    setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    setCustomContentView(compactView)
                    setCustomHeadsUpContentView(compactView)
                }
                notificationManager.notify(presentation.tag, id, builder.build())
            }, { Timber.e(it) })
    }

    override fun showNotification(type: PushMessage.Type, tag: String) {
        // Types with no mapping fall back to GENERAL's id. The call removes the notification with
        // this tag and id and does not show anything.
        val notificationType = NotificationType.fromPushMsgType(type) ?: NotificationType.GENERAL
        notificationManager.cancel(tag, notificationType.notificationId)
    }

    override fun showHeadsUp(type: PushMessage.Type) {
        // While a type stays in this set, postNotification skips it. Only cancelNotification takes
        // it out again.
        suppressedTypes.add(type)
    }

    override fun cancelNotification(type: PushMessage.Type) {
        suppressedTypes.remove(type)
    }

    @SuppressLint("InflateParams")
    private fun buildHeadsUpView(message: TextMessage, bitmap: Bitmap): RemoteViews {
        return RemoteViews(context.packageName, R.layout.dm_handsup_content).apply {
            setTextViewText(R.id.tvNick, message.sender.nickname)
            setImageViewBitmap(R.id.ivUser, bitmap)
        }
    }

    private fun createNotificationBuilder(context: Context, channelId: String): NotificationCompat.Builder {
        // Before Android O, the builder takes no channel id.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context)
        } else {
            NotificationCompat.Builder(context, channelId)
        }
    }

    private fun PushMessage.asTextMessage() = this as TextMessage

    /**
     * This is true when any category in the list has the type among its pushSources.
     */
    private fun List<PushCategory>.isTypeInListedSources(type: PushMessage.Type) =
        this.flatMap { it.pushSources }
            .contains(type)

    /**
     * This checks every PushCategory constant, not just the ones the repository returns.
     */
    private fun PushMessage.Type.isTypeInAllSources() =
        PushCategory.values().flatMap { it.pushSources }
            .contains(this)


}
