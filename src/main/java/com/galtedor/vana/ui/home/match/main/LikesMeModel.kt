/*
 * Holds a thumbnail, a heart-me flag and count; getEmpty returns one shared null/false/zero
 * instance.
 */
package com.galtedor.vana.ui.home.match.main

import android.net.Uri
import androidx.annotation.Keep

@Keep
data class LikesMeModel(
    val thumbnailUri: Uri?,
    val heartMeEnabled: Boolean,
    val heartMeCnt: Int
) {
    companion object {
        private val EMPTY = LikesMeModel(null, false, 0)

        fun getEmpty() = EMPTY
    }
}
