/*
 * Turns a picked uri into a filesystem path. File-scheme or scheme-less uris return their path
 * directly. Otherwise a media or downloads document uri is rewritten into a content query and its
 * _data column is read. If that yields no readable path, the content is streamed into a new cache
 * file whose path is returned.
 */
package com.galtedor.vana.path

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

object FilePathResolver {

    /**
     * Resolves a file or content uri to a readable file path. Content that has no file path of its
     * own is copied into the app's cache directory and that copy's path is returned.
     */
    @JvmStatic
    fun getPath(uri: Uri, context: Context): String {
        if (ContentResolver.SCHEME_FILE == uri.scheme || uri.scheme == null) {
            return uri.path ?: uri.toString()
        }
        val contentUri = documentToContentUri(context, uri)
        // A path the app cannot read is discarded as well, so such content also goes through
        // copyToCache.
        return queryDataColumn(context, contentUri.first, contentUri.second, contentUri.third)
            ?.takeIf { File(it).canRead() }
            ?: copyToCache(context, uri)
    }

    private fun documentToContentUri(context: Context, uri: Uri): Triple<Uri, String?, Array<String>?> {
        if (!DocumentsContract.isDocumentUri(context, uri)) return Triple(uri, null, null)
        val docId = DocumentsContract.getDocumentId(uri)
        return when (uri.authority) {
            "com.android.providers.media.documents" -> {
                // A media document id has the form type:id; for example image:42 selects the
                // Images table with selection _id=? and argument 42, and a missing part after the
                // colon becomes an empty id.
                val (type, id) = docId.split(":").let { it[0] to it.getOrElse(1) { "" } }
                val base = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri("external")
                }
                Triple(base, "_id=?", arrayOf(id))
            }
            "com.android.providers.downloads.documents" ->
                docId.toLongOrNull()?.let {
                    // Only a numeric downloads document id is rewritten; a non-numeric one falls
                    // back to querying the original uri.
                    Triple(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                } ?: Triple(uri, null, null)
            else -> Triple(uri, null, null)
        }
    }

    @Suppress("DEPRECATION")
    private fun queryDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? =
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                // A failed query, a missing column or an empty cursor yields null, which makes
                // getPath fall back to copying.
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: Exception) {
            null
        }

    private fun copyToCache(context: Context, uri: Uri): String {
        val resolver = context.contentResolver
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri))
        // The millisecond timestamp names the file, and an extension is added only when the
        // resolver reports a MIME type that MimeTypeMap knows. If openInputStream returns null
        // nothing is written, yet the path is still returned.
        val target = File(context.cacheDir, "upload_${System.currentTimeMillis()}" + (extension?.let { ".$it" } ?: ""))
        resolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
        return target.absolutePath
    }
}
