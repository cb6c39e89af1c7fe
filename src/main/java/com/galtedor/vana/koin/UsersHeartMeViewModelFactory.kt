/*
 * Koin definition for UsersHeartMeViewModel that resolves its four dependencies into explicitly
 * typed locals before passing them to the constructor.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.heart.HeartUserRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.ui.heartme.user.UsersHeartMeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UsersHeartMeViewModelFactory : Function2<Scope, DefinitionParameters, UsersHeartMeViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): UsersHeartMeViewModel {
        // Here the local's declared type, not the constructor, drives resolution; each must match
        // the constructor parameter in that position or compilation fails.
        val myProfileSource: MyProfileSource = scope.get()
        val profileProvider: ProfileProvider = scope.get()
        val itemStatusStore: ItemStatusStore = scope.get()
        // The lookups run top to bottom and the first unregistered type throws, so later lookups
        // are never attempted.
        val heartUserRepository: HeartUserRepository = scope.get()
        return UsersHeartMeViewModel(
                myProfileSource,
                profileProvider,
                itemStatusStore,
                heartUserRepository
        )
    }
}
