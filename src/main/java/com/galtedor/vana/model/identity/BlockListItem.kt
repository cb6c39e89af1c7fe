/*
 * Wraps the device's ANDROID_ID, read from Settings.Secure through the given context's content
 * resolver; the value may be null.
 */
package com.galtedor.vana.model.identity

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

data class BlockListItem(
    val androidId: String?
) {

    companion object {

        @SuppressLint("HardwareIds")
        fun fromContext(context: Context) = BlockListItem(
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        )
    }
}
