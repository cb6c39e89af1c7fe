/*
 * Logs a stream error through Timber at error level, as an onError handler.
 */
package com.galtedor.vana.data.aidiscover

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ThrowableLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }
}
