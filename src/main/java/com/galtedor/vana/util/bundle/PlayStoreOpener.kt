/*
 * Opens this app's store listing, preferring the Play Store app and falling back to the web
 * listing. The result is whatever ActivityLauncher reports for the start attempt.
 */
package com.galtedor.vana.util.bundle

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.galtedor.vana.navigation.ActivityLauncher

object PlayStoreOpener {
    fun openPlayStore(activity: Activity): Boolean {
        val uri = "market://details?id=${activity.packageName}"
        val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        val packageManager = activity.packageManager
        val installedApps = packageManager.queryIntentActivities(playStoreIntent, 0)
        // Among all handlers of the market URI, only the one from package com.android.vending is
        // accepted.
        val playStoreInfo = installedApps.firstOrNull { resolveInfo ->
            resolveInfo.activityInfo.applicationInfo.packageName == "com.android.vending"
        } ?: run {
            val url = "http://play.google.com/store/apps/details?id=${activity.packageName}"
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // This return exits openPlayStore itself, so the flags below apply only to the store
            // app intent.
            return ActivityLauncher.startIntentFromActivity(activity, webIntent)
        }
        with(playStoreIntent) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Setting an explicit component sends the intent straight to the store activity
            // instead of offering other market handlers.
            component = playStoreInfo.run { ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name) }
        }
        return ActivityLauncher.startIntentFromActivity(activity, playStoreIntent)
    }

    /**
     * Returns false when the fragment is not attached to an activity.
     */
    fun openPlayStoreFrom(fragment: Fragment): Boolean = fragment.activity?.let {
        openPlayStore(it)
    } ?: false
}
