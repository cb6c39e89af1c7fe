/*
 * Koin factory function that builds PreferGenderViewModel from ItemStatusStore, MyProfileSource,
 * ProfileEditor and BillingClientWrapper, each resolved from the requesting scope when Koin
 * invokes it.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.setting.gender.PreferGenderViewModel
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.billing.BillingClientWrapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PreferGenderViewModelDefinition : (Scope, DefinitionParameters) -> PreferGenderViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): PreferGenderViewModel {
        // The positional arguments must keep the constructor's order. Koin throws if any of the
        // four types has no reachable definition.
        return PreferGenderViewModel(
                scope.get<ItemStatusStore>(),
                scope.get<MyProfileSource>(),
                scope.get<ProfileEditor>(),
                scope.get<BillingClientWrapper>()
        )
    }
}
