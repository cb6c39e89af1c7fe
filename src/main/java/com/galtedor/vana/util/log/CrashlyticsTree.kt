/*
 * Forwards each Timber log to Crashlytics as a log line and records any attached throwable as an
 * exception.
 */
package com.galtedor.vana.util.log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (tag == null || tag.isEmpty()) {
            FirebaseCrashlytics.getInstance().log(String.format("%s", message))
        } else {
            // The %23s format pads tags shorter than 23 characters with leading spaces.
            FirebaseCrashlytics.getInstance().log(String.format("[%23s] %s", tag, message))
        }

        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }
}
