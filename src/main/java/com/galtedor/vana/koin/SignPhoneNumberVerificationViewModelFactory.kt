/*
 * Produces a SignPhoneNumberVerificationViewModel for Koin by pulling sign-in, own-profile,
 * location, completable mapping and string lookup dependencies from the caller's scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.feature.completable.CompletableMapper
import com.galtedor.vana.media.LocationTracker
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.sign.phone.verification.SignPhoneNumberVerificationViewModel
import com.galtedor.vana.util.StringResolver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Stateless object that Koin calls as the definition for this view model.
 */
internal object SignPhoneNumberVerificationViewModelFactory :
    Function2<Scope, DefinitionParameters, SignPhoneNumberVerificationViewModel> {
    /**
     * p2 is accepted to match the definition signature but is never read.
     */
    override fun invoke(p1: Scope,
                        p2: DefinitionParameters): SignPhoneNumberVerificationViewModel {
        // The five gets run in constructor order, each asking for the unqualified binding with no
        // parameters.
        return SignPhoneNumberVerificationViewModel(p1.get(SignInService::class, null, null),
                p1.get(MyProfileSource::class, null, null),
                p1.get(LocationTracker::class, null, null),
                p1.get(CompletableMapper::class, null, null),
                p1.get(StringResolver::class, null, null))
    }
}
