package com.galtedor.vana.vision.humanvision

import i.a.j0

/**
 * Wraps the shared single-thread executor, so work on this scheduler runs one task at a time.
 */
object SchedulerProvider : () -> j0 {
    override fun invoke(): j0 {
        return i.a.d1.a.b(HumanVisionAnalyzer.executor)
    }
}
