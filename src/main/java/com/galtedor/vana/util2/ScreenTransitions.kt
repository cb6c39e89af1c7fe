/*
 * Applies a ScreenTransition's enter and exit animations to the activity's pending transition.
 * Call it right after startActivity or finish, as overridePendingTransition requires.
 */
package com.galtedor.vana.util2

import android.app.Activity
import com.galtedor.vana.util.retry.ScreenTransition

fun Activity.overrideScreenTransition(transition: ScreenTransition) {
    overridePendingTransition(transition.enter, transition.exit)
}

@JvmName("overrideScreenTransitionOf")
fun overrideScreenTransition(activity: Activity, transition: ScreenTransition) = activity.overrideScreenTransition(transition)
