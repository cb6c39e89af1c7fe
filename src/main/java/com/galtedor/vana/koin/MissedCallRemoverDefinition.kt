package com.galtedor.vana.koin

import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.session.MissedCallRemoverImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a MissedCallRemoverImpl from the scope's ChatRepository; definition parameters are
 * ignored.
 */
internal object MissedCallRemoverDefinition : Function2<Scope, DefinitionParameters, MissedCallRemoverImpl> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): MissedCallRemoverImpl =
        MissedCallRemoverImpl(p1.get(ChatRepository::class, null, null))
}
