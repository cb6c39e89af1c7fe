/*
 * Epoxy controller for the own-profile dialog. Its distance extractor always returns null, it
 * turns on gender display, and after the base template builds its models it appends a report row
 * with reporting disabled.
 */
package com.galtedor.vana.ui.base.profile.dialog

import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.base.profile.AbstractProfileEpoxyControllerTemplate
import com.galtedor.vana.ui.base.profile.ProfileCardBuilder
import com.galtedor.vana.ui.base.profile.model.ProfileReportViewModel_

class MyProfileEpoxyController(builder: ProfileCardBuilder<MyProfile>) :
    AbstractProfileEpoxyControllerTemplate<MyProfile>(
        builder,
        { null }
    ) {

    init {
        isGenderVisible = true
    }

    override fun onAfterBuildModels() {
        ProfileReportViewModel_()
            .id(profileReportViewId)
            .enableReport(false)
            .addTo(this)
    }
    companion object {
        private const val profileReportViewId = "profile-report"
    }
}
