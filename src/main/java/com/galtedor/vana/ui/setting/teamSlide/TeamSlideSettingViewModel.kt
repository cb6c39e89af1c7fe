/*
 * Passes the team slide notification flag straight to and from UserPrefs.
 */
package com.galtedor.vana.ui.setting.teamSlide

import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.util.UserPrefs

class TeamSlideSettingViewModel(
    private val settingsStore: UserPrefs
) : BaseViewModel() {

    fun isTeamSlideEnabled() = settingsStore.isTeamSlideNotificationEnabled()

    fun setTeamSlideEnabled(enabled: Boolean) {
        settingsStore.setTeamSlideNotification(enabled)
    }
}
