package com.galtedor.vana.ui.chat

import android.content.ComponentCallbacks
import com.galtedor.vana.push.PushService

/**
 * Each call resolves PushService from the registry reached through the given callbacks, with the
 * stored qualifier and parameters.
 */
class ChatRoomResolver(private val getComponentCallbackRegistry: ComponentCallbacks,
                       private val qualifier: q.b.b.j.a?,
                       private val listParameters: Function0<*>?) : () -> Any {

    override fun invoke(): Any {
        return q.b.a.a.a.a.a(getComponentCallbackRegistry).d()
            .e(PushService::class, qualifier, listParameters)
    }
}
