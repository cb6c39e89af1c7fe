package com.galtedor.vana.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * Returns null for owners that are neither an activity nor a fragment, and for a fragment not
 * attached to an activity.
 */
fun findActivity(owner: LifecycleOwner): ComponentActivity? {
    return when (owner) {
        is ComponentActivity -> owner
        is Fragment -> owner.activity
        else -> null
    }
}

/**
 * Returns true only if the launch call did not throw; a missing target activity or a null caller
 * is logged and yields false.
 */
fun startIntentForResultSafe(activity: Activity?, intent: Intent, requestCode: Int): Boolean {
    if (activity != null) {
        try {
            activity.startActivityForResult(intent, requestCode)
            return true
        } catch (e: ActivityNotFoundException) {
            r.a.a.a("Unable to launch intent: %s", intent)
        }
    } else {
        r.a.a.a("Caller activity instance is null.")
    }

    return false
}

fun startIntentFromActivity(activity: Activity, intent: Intent): Boolean {
    return startIntentFromContext(activity, intent)
}

/**
 * Only ActivityNotFoundException is caught; any other launch exception propagates to the caller.
 */
fun startIntentFromContext(context: Context, intent: Intent): Boolean {
    try {
        context.startActivity(intent)
        return true
    } catch (e: ActivityNotFoundException) {
        r.a.a.a("Unable to launch intent: %s", intent)
    }

    return false
}

inline fun <reified T : Activity> Activity.startActivitySafe(): Boolean {
    val intent = Intent(this, T::class.java)
    return startIntentFromActivity(this, intent)
}

inline fun <reified T : Activity> Context.startActivitySafe(): Boolean {
    val intent = Intent(this, T::class.java)
    return startIntentFromContext(this, intent)
}
