package com.galtedor.vana.ui.liveMatch.safematch

import com.galtedor.vana.webrtc.connection.PeerSession
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Judges the scores the call's vision model gives each analysed frame against the server's
 * safe-match thresholds. A frame is unsafe when, for some threshold row, every score whose
 * threshold is above zero reaches it; the scores of unsafe frames are emitted by abuseValues.
 */
class SafeMatchManager {

    private val abuseSubject = PublishSubject.create<List<Float>>()

    private var thresholds: List<List<Float>> = emptyList()

    private val frameListener = object : PeerSession.FrameListener {
        override fun onNormalizedFrame(normalized: FloatArray) {
            val values = normalized.toList()
            if (isUnsafe(values)) {
                abuseSubject.onNext(values)
            }
        }
    }

    fun start() {
        PeerSession.setFrameListener(frameListener)
    }

    fun stop() {
        PeerSession.setFrameListener(null)
    }

    fun updateSettings(thresholds: List<List<Float>>?) {
        this.thresholds = thresholds.orEmpty()
    }

    fun abuseValues(): Observable<List<Float>> = abuseSubject

    private fun isUnsafe(values: List<Float>): Boolean {
        return thresholds.any { row ->
            val checked = row.withIndex().filter { it.value > 0f }
            checked.isNotEmpty() && checked.all { (index, threshold) ->
                (values.getOrNull(index) ?: 0f) >= threshold
            }
        }
    }
}
