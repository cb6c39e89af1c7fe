/*
 * Formats milliseconds as zero-padded minutes and seconds, dropping whole hours; for example,
 * 3725000 becomes "02 : 05".
 */
package com.galtedor.vana.videotrimview.trimview

fun formatTime(millis: Long): String {
    val minutes = (millis % (1000 * 60 * 60) / (1000 * 60))
    val seconds = (millis % (1000 * 60) / (1000))
    return String.format("%02d : %02d", minutes, seconds)
}
