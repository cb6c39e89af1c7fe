/*
 * Koin factory function that builds MissedCallViewModel from ChatRepository, MissedCallTrigger and
 * ValidityChecker resolved in the requesting scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.missedcall.MissedCallTrigger
import com.galtedor.vana.session.ValidityChecker
import com.galtedor.vana.ui.missedCall.viewmodel.MissedCallViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MissedCallViewModelDefinition : (Scope, DefinitionParameters) -> MissedCallViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): MissedCallViewModel {
        // The three gets run in order at call time, and Koin throws on the first type it cannot
        // resolve. The order must match the constructor.
        return MissedCallViewModel(
                scope.get<ChatRepository>(),
                scope.get<MissedCallTrigger>(),
                scope.get<ValidityChecker>()
        )
    }
}
