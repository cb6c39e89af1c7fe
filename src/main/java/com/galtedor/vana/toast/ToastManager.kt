/*
 * Shows toasts with a custom inflated layout, whose text is parsed as HTML and drawn in the app's
 * regular font. A call made on the main thread shows its toast at once. A call from any other
 * thread is wrapped in a PendingToast and posted to the main-thread handler, and so is a
 * non-immediate request that finds the current toast still on screen. The currentToast and
 * delayedToasts fields are shared between callers and pending runnables, and they are written
 * under lock. An immediate request first cancels the current toast and every pending toast still
 * queued.
 */
package com.galtedor.vana.toast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.VisibleForTesting
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import com.galtedor.vana.model.FontResources
import com.galtedor.vana.model.NotificationResources

import java.util.LinkedHashSet

internal class ToastManager(override val context: Context) :
    ToastDisplay {

    // Locks
    private val lock = Any()

    private val handler = Handler(Looper.getMainLooper())
    @VisibleForTesting
    var currentToast: Toast? = null
    @VisibleForTesting
    var delayedToasts = LinkedHashSet<PendingToast>()

    override fun showText(
        text: CharSequence,
        duration: ToastDisplay.ToastDuration,
        immediately: Boolean
    ): Boolean {
        if (immediately) {
            cancelAll()
        } else {
            // The local copy lets Kotlin smart-cast the mutable property to non-null.
            val currentToast = currentToast
            if (currentToast != null) {
                val view = currentToast.view
                // A toast with no view counts as not shown, so the new request is not queued on
                // that account.
                val shown = view != null && view.isShown
                if (shown) {
                    enqueue(text, duration)
                    return false
                }
            }
        }

        return if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val toast = makeToast(text, duration)
            toast.show()
            synchronized(lock) {
                currentToast = toast
            }
            true
        } else {
            enqueue(text, duration)
            false
        }
    }

    @SuppressLint("InflateParams")
    private fun makeToast(text: CharSequence, duration: ToastDisplay.ToastDuration): Toast {
        // With a null parent and attachToRoot false, inflate returns the inflated root itself,
        // which is cast to TextView.
        val view = LayoutInflater.from(context)
            .inflate(NotificationResources.partial_slide_toast, null, false) as TextView
        view.text = HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        view.typeface = ResourcesCompat.getFont(view.context, FontResources.regular)

        return Toast(context).apply {
            setView(view)
            // Any duration other than SHORT maps to LENGTH_LONG.
            setDuration(if (duration != ToastDisplay.ToastDuration.SHORT) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        }
    }

    private fun enqueue(text: CharSequence, duration: ToastDisplay.ToastDuration) {
        synchronized(lock) {
            val pendingToast = PendingToast(text, duration)
            delayedToasts.add(pendingToast)
            // The toast is recorded in delayedToasts before it is posted, so cancelAll can still
            // remove its callback until run takes it out of the set.
            handler.post(pendingToast)
        }
    }

    private fun cancelAll() {
        synchronized(lock) {
            currentToast?.cancel()
            delayedToasts.forEach {
                handler.removeCallbacks(it)
                it.cancelCurrentToast()
            }
            delayedToasts.clear()
        }
    }

    inner class PendingToast(
        private val text: CharSequence,
        private val duration: ToastDisplay.ToastDuration
    ) :
        Runnable {

        override fun run() {
            val toast = makeToast(text, duration)
            toast.show()
            synchronized(lock) {
                currentToast = toast
                delayedToasts.remove(this)
            }
        }

        /**
         * Cancels the manager's current toast, which may belong to any earlier request.
         */
        fun cancelCurrentToast() {
            currentToast?.cancel()
        }
    }
}
