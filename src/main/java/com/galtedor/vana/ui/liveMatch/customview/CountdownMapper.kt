/*
 * Turns interval tick counts into the seconds left in a five-second countdown.
 */
package com.galtedor.vana.ui.liveMatch.customview

import io.reactivex.functions.Function

internal object CountdownMapper : Function<Long, Long> {
    override fun apply(second: Long) = 5 - second
}
