/*
 * Starts activities without letting a missing target crash the caller: each launcher catches
 * ActivityNotFoundException, logs the intent and returns success as a Boolean. The Activity and
 * Context extensions build an explicit intent for the reified class T and route it through
 * startIntentFromContext, while findActivity resolves the hosting activity from a lifecycle owner.
 */
package com.galtedor.vana.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

object ActivityLauncher {

@JvmStatic
fun findActivity(owner: LifecycleOwner): ComponentActivity? {
    // A Fragment yields its host activity, which is null while the fragment is not attached; any
    // other owner yields null.
    return when (owner) {
        is ComponentActivity -> owner
        is Fragment -> owner.activity
        else -> null
    }
}

@JvmStatic
fun startIntentForResultSafe(activity: Activity?, intent: Intent, requestCode: Int): Boolean {
    // Returns true only when the launch call returned; a null activity or an unresolved intent
    // gives false, and other exceptions still propagate.
    if (activity != null) {
        try {
            activity.startActivityForResult(intent, requestCode)
            return true
        } catch (e: ActivityNotFoundException) {
            Timber.e("Unable to launch intent: %s", intent)
        }
    } else {
        Timber.e("Caller activity instance is null.")
    }

    return false
}

@JvmStatic
fun startIntentFromActivity(activity: Activity, intent: Intent): Boolean {
    return startIntentFromContext(activity, intent)
}

@JvmStatic
fun startIntentFromContext(context: Context, intent: Intent): Boolean {
    try {
        context.startActivity(intent)
        return true
    } catch (e: ActivityNotFoundException) {
        Timber.e("Unable to launch intent: %s", intent)
    }

    return false
}
}

inline fun <reified T : Activity> Activity.startActivitySafe(): Boolean {
    val intent = Intent(this, T::class.java)
    return ActivityLauncher.startIntentFromActivity(this, intent)
}

inline fun <reified T : Activity> Context.startActivitySafe(): Boolean {
    val intent = Intent(this, T::class.java)
    return ActivityLauncher.startIntentFromContext(this, intent)
}

fun LifecycleOwner.findActivity(): ComponentActivity? = ActivityLauncher.findActivity(this)

fun Context.launchActivity(intent: Intent): Boolean = ActivityLauncher.startIntentFromContext(this, intent)
