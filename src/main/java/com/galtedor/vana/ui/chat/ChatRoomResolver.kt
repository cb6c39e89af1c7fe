/*
 * Deferred lookup of PushService from the Koin root scope reached through the given
 * ComponentCallbacks, with the stored qualifier and parameter factory.
 */
package com.galtedor.vana.ui.chat

import android.content.ComponentCallbacks
import com.galtedor.vana.push.PushService
import org.koin.android.ext.android.getKoin

class ChatRoomResolver(private val getComponentCallbackRegistry: ComponentCallbacks,
                       private val qualifier: org.koin.core.qualifier.Qualifier?,
                       private val listParameters: Function0<org.koin.core.parameter.DefinitionParameters>?) : () -> Any {

    /**
     * The lookup runs on every call, not at construction; the result is typed Any.
     */
    override fun invoke(): Any {
        return getComponentCallbackRegistry.getKoin().rootScope
            .get(PushService::class, qualifier, listParameters)
    }
}
