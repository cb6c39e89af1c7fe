package com.galtedor.vana.ui.liveMatch.pose

import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.webrtc.connection.PeerSession
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Registers one listener on PeerSession in init, so each new instance replaces the frame listener
 * for every frame delivered.
 */
class PoseMatchChecker : KoinComponent {
    init {
        inject<ToastDisplay>()
    }

    val resultSubject: PublishSubject<List<Float>> = PublishSubject.create()

    private var referValues: List<List<Float>>? = null
    private var checkOn = false

    init {
        PeerSession.setFrameListener(object: PeerSession.FrameListener {
            override fun onFrame2(fs: FloatArray) {


                val n = fs[0]
                val d = fs[1]

                val p2yRatio = fs[6]
                val p2xRatio = fs[5]
                val p1xRatio = fs[9]
                val p1yRatio = fs[10]


                val lst = fs.toList()
                val vsLst = referValues

                // Frames are dropped unless enable() was called and reference lists were set; each
                // match emits the whole frame as a list.
                if (checkOn && referValues != null) {
                    val values = referValues!!
                    if (matches(fs)) {
                        val liveMatchData = fs.toList()
                        resultSubject.onNext(fs.toList())
                    }
                }
            }
        })
    }

    // True as soon as one reference list is reached or exceeded by the frame values at every index.
    private fun matches(fs: FloatArray): Boolean {
        this.referValues?.forEach {
            var matched = true
            it.forEachIndexed { index, fl ->
                matched = matched and (fs[index] >= fl)
            }
            if (matched) return true
        }

        return false
    }


    /**
     * Replaces all reference lists at once; an empty list means no frame can ever match.
     */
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
