package com.galtedor.vana.ui.chat

import android.content.ComponentCallbacks
import com.galtedor.vana.presence.PresenceRepository

/**
 * Each call resolves PresenceRepository from the registry reached through the given callbacks,
 * passing the qualifier and parameters through.
 */
class ChatDataSourceResolver(private val getComponentCallbackRegistry: ComponentCallbacks,
                             private val qualifier: q.b.b.j.a?,
                             private val listParameters: Function0<*>?) : () -> Any {

    override fun invoke(): Any {
        return q.b.a.a.a.a.a(getComponentCallbackRegistry).d()
            .e(PresenceRepository::class, qualifier, listParameters)
    }
}
