package com.galtedor.vana.data.media.dataSrc.local

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

/**
 * Local file Uris of media this device uploaded, keyed by media id or path, so the local copy can
 * be shown until the server's version is ready.
 */
class MediaUriStore private constructor(private val prefs: SharedPreferences) {

    /**
     * The stored Uri for the key, or the key itself parsed as a Uri when nothing is stored.
     */
    fun get(key: String): Uri = prefs.getString(key, null)?.let(Uri::parse) ?: Uri.parse(key)

    /**
     * A null uri removes the entry.
     */
    fun put(key: String, uri: Uri?) {
        prefs.edit().apply {
            if (uri == null) remove(key) else putString(key, uri.toString())
        }.apply()
    }

    class Factory internal constructor() {
        fun create(context: Context): MediaUriStore =
            MediaUriStore(context.applicationContext.getSharedPreferences("media_uri_store", Context.MODE_PRIVATE))
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
