/*
 * Defines how toasts are shown: the resource and shorthand overloads all end in showText, the one
 * method an implementation must supply, and the factory returns a ToastManager bound to the
 * application context.
 */
package com.galtedor.vana.toast

import android.content.Context

interface ToastDisplay {

    val context: Context

    enum class ToastDuration {
        SHORT, LONG
    }

    fun showResource(
        resId: Int,
        duration: ToastDuration = ToastDuration.SHORT,
        immediately: Boolean = true
    ): Boolean = showText(context.getString(resId), duration, immediately)
    fun showText(
        text: CharSequence,
        duration: ToastDuration = ToastDuration.SHORT,
        immediately: Boolean = true
    ): Boolean

    fun show(resId: Int): Boolean = showResource(resId)

    fun show(text: CharSequence): Boolean = showText(text)

    companion object ToastDisplayFactory {
        fun create(context: Context): ToastDisplay =
            ToastManager(context.applicationContext)
    }
}
