/*
 * Deferred lookup of PresenceRepository from the Koin root scope reached through the given
 * ComponentCallbacks, using the stored qualifier and optional parameter factory.
 */
package com.galtedor.vana.ui.chat

import android.content.ComponentCallbacks
import com.galtedor.vana.presence.PresenceRepository
import org.koin.android.ext.android.getKoin

class ChatDataSourceResolver(private val getComponentCallbackRegistry: ComponentCallbacks,
                             private val qualifier: org.koin.core.qualifier.Qualifier?,
                             private val listParameters: Function0<org.koin.core.parameter.DefinitionParameters>?) : () -> Any {

    /**
     * Each call performs a fresh lookup; the result is returned typed as Any.
     */
    override fun invoke(): Any {
        return getComponentCallbackRegistry.getKoin().rootScope
            .get(PresenceRepository::class, qualifier, listParameters)
    }
}
