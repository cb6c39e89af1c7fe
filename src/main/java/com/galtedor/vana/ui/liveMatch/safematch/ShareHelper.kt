package com.galtedor.vana.ui.liveMatch.safematch

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Keeps the last snapshot of the call as a JPEG in the cache directory, so a report can send it.
 * The files end in ".jpg" and are removed with the cache clean-up after reporting.
 */
object ShareHelper {

    private var capturedFile: File? = null

    fun capture(context: Context, bitmap: Bitmap) {
        val file = File(context.cacheDir, "safe_match_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        capturedFile = file
    }

    fun capturedData(): File? = capturedFile?.takeIf { it.exists() }
}
