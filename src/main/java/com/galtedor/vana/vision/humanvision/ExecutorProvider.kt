/*
 * Supplies a new single-thread executor each time it is invoked, used as a lazy initializer.
 */
package com.galtedor.vana.vision.humanvision

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorProvider : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }
}
