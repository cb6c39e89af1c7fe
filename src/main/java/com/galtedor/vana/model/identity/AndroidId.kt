/*
 * Wraps the device's Settings.Secure ANDROID_ID string. from reads it through the context's
 * content resolver and turns a null result into an empty string, and fromContext simply delegates
 * to from.
 */
package com.galtedor.vana.model.identity

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

data class AndroidId(val androidId: String) {

    companion object {
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun from(context: Context): AndroidId =
            AndroidId(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty())

        @JvmStatic
        fun fromContext(context: Context): AndroidId = from(context)
    }
}
