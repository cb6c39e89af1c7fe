/*
 * Receives Firebase push traffic. Incoming messages are offered to Braze first, then routed by
 * their type key to a call handler or a default handler. New tokens are stored, registered with
 * the backend and passed to AppsFlyer and Braze. The preference store and sign-in service are
 * fetched from Koin on every access, while both handlers are created lazily and can be overridden
 * by subclasses.
 */
package com.galtedor.vana.thirdparty

import com.appboy.Appboy
import com.appboy.AppboyFirebaseMessagingService
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galtedor.vana.bus.live.LiveMatchPushHandler
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.push.PushMessageConsumer
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.util.UserPrefs
import io.reactivex.Completable
import org.koin.core.KoinComponent
import org.koin.core.get
import timber.log.Timber

open class NotificationService : FirebaseMessagingService(), KoinComponent {

    protected open val callPushHandler: PushHandler by lazy { LiveMatchPushHandler(this) }

    protected open val defaultPushHandler: PushHandler by lazy { PushMessageConsumer(this) }

    private val pushTokenManager: SignInService get() = get()
    private val preferenceStore: UserPrefs get() = get()

    private fun storeToken(token: String) {
        // The previous instance id is read before the access token is overwritten. With previous
        // id a and new token b, the condition below holds and the device is registered again;
        // registration is skipped only when the previous id equals both the stored access token
        // and the new token.
        val previousToken = preferenceStore.unicornFirebaseInstanceId
        val tokenStore = pushTokenManager.tokenStore

        tokenStore.saveAccessToken(token)

        // A changed token clears the saved access token, persists the new id and registers the device
        // for it in the background; errors are ignored.
        if (previousToken != tokenStore.accessToken || previousToken != token) {
            preferenceStore.unicornFirebaseInstanceId = token
            tokenStore.clearAccessToken()
            pushTokenManager.registerDevice(token)
                    .subscribeOnIo()
                    .subscribeNoOp()
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Messages consumed by Braze are not processed any further
        if (preferenceStore.isTeamSlideNotificationEnabled()
                && AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) return

        val data = remoteMessage.data
        // A type that findByKey does not match, or UNDEFINED, gives null, and such messages are
        // dropped.
        val messageKind = PushMessage.Type.findByKey(data["type"])?.takeIf { it != PushMessage.Type.UNDEFINED }

        if (messageKind != null) {
            val pushHandler = when(messageKind) {
                PushMessage.Type.MATCH_CALL,
                PushMessage.Type.RETURN_CALL -> callPushHandler
                else -> defaultPushHandler
            }

            // Handler exceptions are logged and swallowed, so one bad payload does not escape
            // onMessageReceived.
            try {
                pushHandler.handlePush(messageKind, data)
            } catch (ex: Exception) {
                Timber.e(ex, "Exception while processing push message:")
            }
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        // An empty token is logged and ignored, leaving the stored token and all registrations
        // unchanged.
        if (newToken.isEmpty()) {
            Timber.e("Wrong FCM token is delivered!")
            return
        }

        storeToken(newToken)
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, newToken)

        Completable.fromAction { Appboy.getInstance(applicationContext).registerAppboyPushMessages(newToken) }
                .subscribeOnIo()
                .subscribeNoOp()
    }
}
