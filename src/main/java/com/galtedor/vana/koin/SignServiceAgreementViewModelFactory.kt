package com.galtedor.vana.koin

import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.ui.sign.serviceAgreement.SignServiceAgreementViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the agreement view model from the scope's MetadataRepository; definition parameters
 * supplied at injection time are unused.
 */
internal object SignServiceAgreementViewModelFactory :
    Function2<Scope, DefinitionParameters, SignServiceAgreementViewModel> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SignServiceAgreementViewModel =
        SignServiceAgreementViewModel(p1.get(MetadataRepository::class, null, null))
}
