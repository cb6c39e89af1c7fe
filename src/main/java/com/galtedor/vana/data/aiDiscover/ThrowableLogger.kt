package com.galtedor.vana.data.aidiscover

import i.a.v0.f_2

/**
 * Logs push stream errors; the subscription still ends after one.
 */
internal object ThrowableLogger : f_2<Throwable> {
    override fun accept(throwable: Throwable) {
        r.a.a.b(throwable)
    }
}
