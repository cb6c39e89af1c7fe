/*
 * Watches every normalized video frame from PeerSession and publishes the frame when it reaches at
 * least one reference pattern. The init block registers a frame listener that reads the shared
 * referValues and checkOn fields. When checking is on and references are set, matches compares the
 * frame against each reference list, and a hit is emitted on resultSubject as a list. Callers must
 * call setReferValues and enable before anything is emitted, and disable stops emission without
 * removing the listener.
 */
package com.galtedor.vana.ui.liveMatch.pose

import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.webrtc.connection.PeerSession
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.inject

class PoseMatchChecker : KoinComponent {
    init {
        inject<ToastDisplay>()
    }

    /**
     * A PublishSubject replays nothing, so only frames that match after a subscriber attaches
     * reach it.
     */
    val resultSubject: PublishSubject<List<Float>> = PublishSubject.create()

    private var referValues: List<List<Float>>? = null
    private var checkOn = false

    init {
        PeerSession.setFrameListener(object: PeerSession.FrameListener {
            override fun onNormalizedFrame(normalized: FloatArray) {


                val n = normalized[0]
                val d = normalized[1]

                val p2yRatio = normalized[6]
                val p2xRatio = normalized[5]
                val p1xRatio = normalized[9]
                val p1yRatio = normalized[10]


                val lst = normalized.toList()
                val vsLst = referValues

                // Both checks are needed: enable with no references emits nothing, and references
                // without enable emit nothing.
                if (checkOn && referValues != null) {
                    val values = referValues!!
                    if (matches(normalized)) {
                        val liveMatchData = normalized.toList()
                        resultSubject.onNext(normalized.toList())
                    }
                }
            }
        })
    }

    // True as soon as one reference list is reached or exceeded by the frame values at every index.
    private fun matches(fs: FloatArray): Boolean {
        // An empty reference collection returns false, and an empty reference list matches any
        // frame; for example, reference [0.5, 0.2] fails on frame [0.6, 0.1] but passes on frame
        // [0.6, 0.3].
        this.referValues?.forEach {
            var matched = true
            // Indexes come from the reference list, so each reference must be no longer than the
            // frame array or fs[index] throws.
            it.forEachIndexed { index, fl ->
                matched = matched and (fs[index] >= fl)
            }
            if (matched) return true
        }

        return false
    }


    fun setReferValues(values: List<List<Float>>) {
        this.referValues = values
    }

    fun enable() {
        checkOn = true
    }

    fun disable() {
        checkOn = false
    }
}
