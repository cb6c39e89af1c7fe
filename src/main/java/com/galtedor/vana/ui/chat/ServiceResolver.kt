package com.galtedor.vana.ui.chat

import android.content.ComponentCallbacks
import com.galtedor.vana.player.PlayerCache

/**
 * Each call resolves PlayerCache anew from the registry reached through the given callbacks, using
 * the stored qualifier and parameters.
 */
class ServiceResolver(private val getComponentCallbackRegistry: ComponentCallbacks,
                      private val qualifier: q.b.b.j.a?,
                      private val listParameters: Function0<*>?) : () -> Any {

    override fun invoke(): Any {
        return q.b.a.a.a.a.a(getComponentCallbackRegistry).d()
            .e(PlayerCache::class, qualifier, listParameters)
    }
}
