/*
 * Supplies Koin with a TeamSlideSettingViewModel backed by the scope's UserPrefs.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.setting.teamSlide.TeamSlideSettingViewModel
import com.galtedor.vana.util.UserPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TeamSlideSettingViewModelFactory : Function2<Scope, DefinitionParameters, TeamSlideSettingViewModel> {
    /**
     * The single get uses the unqualified binding with no parameters; p2 is unread.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): TeamSlideSettingViewModel =
        TeamSlideSettingViewModel(p1.get(UserPrefs::class, null, null))
}
