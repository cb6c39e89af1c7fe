/*
 * Builds the RxJava scheduler that runs analyses on the analyzer's shared executor thread.
 */
package com.galtedor.vana.vision.humanvision

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object SchedulerProvider : () -> Scheduler {
    override fun invoke(): Scheduler {
        return Schedulers.from(HumanVisionAnalyzer.executor)
    }
}
