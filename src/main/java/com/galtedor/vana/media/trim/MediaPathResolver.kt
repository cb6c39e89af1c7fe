package com.galtedor.vana.media.trim

import android.content.Context
import android.net.Uri
import com.galtedor.vana.path.FilePathResolver
import timber.log.Timber

object MediaPathResolver {

    /**
     * The readable file path of a picked media uri, or null when it cannot be resolved.
     */
    @JvmStatic
    fun resolvePath(context: Context, uri: Uri): String? =
        try {
            FilePathResolver.getPath(uri, context)
        } catch (e: Exception) {
            Timber.w(e, "Unable to resolve path of %s", uri)
            null
        }
}
