/*
 * Turns a Braze notification-opened broadcast into a launch of DeepLinkActivity, passing the host
 * of the deep link URI as the activity's intent action. Broadcasts with other actions are ignored.
 */
package com.galtedor.vana.thirdparty

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galtedor.vana.ui.DeepLinkActivity

class BrazeDeepLinkReceiver : BroadcastReceiver() {

    companion object {
        private const val ACTION = "com.galtedor.vana.intent.APPBOY_NOTIFICATION_OPENED"
        private const val KEY_URI = "uri"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return

        when (intent.action) {
            ACTION -> {
                val deepLink = intent.getStringExtra(KEY_URI)
                if (deepLink != null) {
                    val uri = Uri.parse(deepLink)

                    // A URI without a host launches nothing; with a host, the host string becomes
                    // the launched intent's action.
                    uri.host?.let {
                        val clickIntent = Intent(context, DeepLinkActivity::class.java)
                        clickIntent.action = it
                        // NEW_TASK is set because the launch comes from a receiver context, not
                        // from an activity.
                        clickIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(clickIntent)
                    }
                } else {
                    val clickIntent = Intent(context, DeepLinkActivity::class.java)
                    clickIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(clickIntent)
                }
            }
            else -> {
                // NO OP
            }
        }
    }
}
