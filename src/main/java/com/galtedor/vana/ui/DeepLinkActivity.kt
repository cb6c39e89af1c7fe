/*
 * Routes notification taps through a short-lived activity that forwards to the right screen. The
 * companion builders store the target as the intent action, which is the URL's host when it names
 * a known DeepLinkHost and otherwise a per-builder default, plus the notification type under
 * "kNotiSpec". onCreate passes the notification type and tag to PushService, then copies this
 * intent's extras and action into an intent for HomeActivity or SplashActivity and finishes.
 * Receivers read the action back with parseAction.
 */
package com.galtedor.vana.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galtedor.vana.AppTracker
import com.galtedor.vana.push.NotificationType
import com.galtedor.vana.push.PushService
import com.galtedor.vana.ui.home.HomeActivity
import com.galtedor.vana.ui.splash.SplashActivity
import org.koin.android.ext.android.inject
import timber.log.Timber

class DeepLinkActivity : AppCompatActivity() {
    private val pushHandler: PushService by inject()
    private val activityStack: AppTracker by inject()

    companion object {
        // For example, a URL whose host is "discover" resolves to "discover". A null URL, a
        // missing host, or an unknown host all fall through fromHost to UNDEFINED and yield the
        // default's host instead.
        private fun resolveHost(url: String?, default: DeepLinkHost): String {
            return when (url) {
                null -> default
                else -> {
                    val resolved = Uri.parse(url).host
                        .let(DeepLinkHost.Companion::fromHost)
                        .takeUnless { it == DeepLinkHost.UNDEFINED }
                    resolved ?: default
                }
            }.host
        }

        // Every builder below goes through here, so each intent targets this activity and carries
        // the notification type.
        private fun createIntent(context: Context, notification: NotificationType, url: String?, default: DeepLinkHost): Intent = Intent(context, DeepLinkActivity::class.java).also { intent ->
            intent.action = resolveHost(url, default)
            intent.putExtra("kNotiSpec", notification)
        }

        // The tag is stored under both keys. Of the builders here, only this one sets "kNotiData".
        fun matchlistIntentWithTag(context: Context, notification: NotificationType, url: String?, tag: String?) = createIntent(context, notification, url, DeepLinkHost.MATCHLIST).apply {
            putExtra("kNotiTag", tag)
            putExtra("kNotiData", tag)
        }

        fun matchlistIntent(context: Context, notification: NotificationType, url: String?): Intent = createIntent(context, notification, url, DeepLinkHost.MATCHLIST)

        fun missedCallListIntent(context: Context, notification: NotificationType, url: String?): Intent = createIntent(context, notification, url, DeepLinkHost.MISSED_CALL_LIST)

        // Returns null for intents built without a tag.
        fun getNotiData(intent: Intent): String? = intent.getStringExtra("kNotiData")

        fun discoverIntent(context: Context, notification: NotificationType, url: String?) = createIntent(context, notification, url, DeepLinkHost.DISCOVER)

        fun heartMeIntent(context: Context, notification: NotificationType, url: String?) = createIntent(context, notification, url, DeepLinkHost.HEARTME)

        // A null or unrecognised action yields UNDEFINED and logs a warning rather than failing.
        fun parseAction(intent: Intent) = intent.action.let(DeepLinkHost.Companion::fromHost).also {
            if (it == DeepLinkHost.UNDEFINED) {
                Timber.w("Unable to parse intent action '%s'", intent.action)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val notificationSpec = intent.getSerializableExtra("kNotiSpec") as? NotificationType
        // This is the intent itself rather than its extras bundle, so both extras and action can
        // be forwarded.
        val extras = this.intent

        val tag = extras?.getStringExtra("kNotiTag")

        if (notificationSpec != null) {
            pushHandler.showNotification(notificationSpec.pushMsgType, tag)
        }

        // if HomeActivity is already tracked, make the intent go straight to it
        if (activityStack.isTracked(HomeActivity::class.java)) {
            // With CLEAR_TOP and SINGLE_TOP, activities above an existing HomeActivity are cleared
            // and that instance receives the intent instead of a new one being created.
            val homeIntent = Intent(this, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

            if (extras != null) {
                // Copying the action keeps parseAction working in the destination.
                homeIntent.putExtras(extras)
                homeIntent.action = extras.action
            }
            startActivity(homeIntent)

        } else { // if not, launch the app from splash
            val splashIntent = Intent(this, SplashActivity::class.java)

            if (extras != null) {
                splashIntent.putExtras(extras)
                splashIntent.action = extras.action
            }
            startActivity(splashIntent)
        }
        // Finishing keeps this routing step out of the back stack.
        finish()
    }
}
