package com.galtedor.vana.util.animator

import android.animation.Animator

object AnimatorUtil {

    /**
     * A null or already stopped animator is left alone.
     */
    @JvmStatic
    fun cancelIfRunning(animator: Animator?) {
        if (animator != null && animator.isRunning) {
            animator.cancel()
        }
    }

    /**
     * Starts only an animator that has not been started yet, so a running one is not restarted.
     */
    @JvmStatic
    fun startIfIdle(animator: Animator?) {
        if (animator != null && !animator.isStarted) {
            animator.start()
        }
    }
}

fun Animator?.cancelIfRunning() = AnimatorUtil.cancelIfRunning(this)

fun Animator?.startIfIdle() = AnimatorUtil.startIfIdle(this)
