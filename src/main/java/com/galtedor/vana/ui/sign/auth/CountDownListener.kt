/*
 * Releases a latch once the watched task completes, whatever the outcome, so a caller can wait on
 * it.
 */
package com.galtedor.vana.ui.sign.auth

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CountDownLatch

internal class CountDownListener(private val latch: CountDownLatch): OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        latch.countDown()
    }
}
