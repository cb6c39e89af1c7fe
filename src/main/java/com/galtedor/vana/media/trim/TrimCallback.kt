package com.galtedor.vana.media.trim

import android.net.Uri

/**
 * Receives the trimmed file's uri, or null when trimming failed, and whether it succeeded.
 */
interface TrimCallback {

    fun getResult(uri: Uri?, isVideo: Boolean?)
}
