/*
 * setActive routes to start or stop. start fetches the default ringtone and the vibrator service
 * and keeps both in fields, so stop can silence them and release can drop them. A start while the
 * ringtone is still playing returns early, so sound and vibration are not started twice.
 */
package com.galtedor.vana.call

import android.content.Context
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Rings and vibrates while an incoming call screen is active.
 */
class CallManager(private val context: Context) {

    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null

    fun setActive(active: Boolean) {
        if (active) start() else stop()
    }

    private fun start() {
        if (ringtone?.isPlaying == true) return
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))?.apply {
            audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            play()
        }
        vibrator = (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.apply {
            // Timings: no delay, vibrate 1000 ms, pause 1000 ms. Repeat index 0 loops from the
            // start until cancel.
            val pattern = longArrayOf(0L, 1000L, 1000L)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrate(VibrationEffect.createWaveform(pattern, 0))
            } else {
                @Suppress("DEPRECATION")
                vibrate(pattern, 0)
            }
        }
    }

    fun stop() {
        ringtone?.stop()
        vibrator?.cancel()
    }

    fun release() {
        stop()
        ringtone = null
        vibrator = null
    }
}
