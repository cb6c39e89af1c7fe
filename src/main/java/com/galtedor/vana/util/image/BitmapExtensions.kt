package com.galtedor.vana.util.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * Draws the view at its current size into a new bitmap.
 */
fun View.getBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

@JvmName("getBitmapOf")
fun getBitmap(view: View): Bitmap = view.getBitmap()

/**
 * Writes the bitmap as a JPEG into file, replacing its content, and returns the same file.
 */
fun Bitmap.toJpgAs(file: File): File {
    FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, 100, it) }
    return file
}
