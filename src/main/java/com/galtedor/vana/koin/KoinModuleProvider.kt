package com.galtedor.vana.koin

import com.galtedor.vana.AppTracker

internal object KoinModuleProvider : Function2<q.b.b.l.a, q.b.b.i.a, AppTracker> {
    override fun invoke(p1: q.b.b.l.a, p2: q.b.b.i.a): AppTracker {
        // Single scope means AppTracker.get() runs at most once per container.
        return AppTracker.get()
    }
}
