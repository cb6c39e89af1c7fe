/*
 * Epoxy controller for another user's profile. Distance comes from the profile's distance field,
 * and after the base models it appends a report row with reporting enabled.
 */
package com.galtedor.vana.ui.base.profile.dialog

import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.profile.AbstractProfileEpoxyControllerTemplate
import com.galtedor.vana.ui.base.profile.ProfileCardBuilder
import com.galtedor.vana.ui.base.profile.model.ProfileReportViewModel_

class PartnerProfileEpoxyController(
    builder: ProfileCardBuilder<PeerProfile>,
    private val reportClickListener: (PeerProfile) -> Unit
) :
        AbstractProfileEpoxyControllerTemplate<PeerProfile>(
                builder,
                { it.distance }
        ) {

    // When the row is clicked, the controller's current profile is read and passed to
    // reportClickListener. If that profile is null at that moment, the click does nothing.
    private fun buildReportView() {
        ProfileReportViewModel_()
                .id(profileReportViewId)
                .reportClickListener { _ ->
                    profile?.let(reportClickListener)
                }
                .enableReport(true)
                .addTo(this)
    }

    override fun onAfterBuildModels() {
        buildReportView()
    }

    companion object {
        private const val profileReportViewId = "profile-report"
    }
}
