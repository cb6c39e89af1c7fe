/*
 * View model behind the partner profile screen, built on BaseUserViewModel. Its ItemUseCase and
 * ItemTypeSource members are delegated to the ItemStatusStore it receives. Reporting goes through
 * ProfileReporter's report, with the given Reporter supplying the reporter property.
 */
package com.galtedor.vana.ui.base.profile.dialog

import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.feature.purchase.ItemTypeSource
import com.galtedor.vana.feature.purchase.ItemUseCase
import com.galtedor.vana.x.report.Reporter
import com.galtedor.vana.model.location.ReportReason
import com.galtedor.vana.model.location.SourceScreen
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.ProfileReporter
import com.galtedor.vana.ui.base.BaseUserViewModel
import com.galtedor.vana.usecase.item.target.toInteractionTarget
import com.galtedor.vana.rx.ioToMain
import io.reactivex.Completable

class PartnerProfileViewModel(
        private val profileStore: Reporter,
        profileSource: MyProfileSource,
        private val interactionSource: ItemStatusStore
) :
        BaseUserViewModel(profileSource, interactionSource),
        ItemUseCase by interactionSource,
        ItemTypeSource by interactionSource,
        ProfileReporter {

    /**
     * Supplies the Reporter that ProfileReporter's report works against.
     */
    override val reporter: Reporter get() = profileStore

    /**
     * Calls the ProfileReporter report explicitly through super<ProfileReporter>.
     */
    fun interactWithProfile(
            profile: PeerProfile,
            reportReason: ReportReason,
            sourceScreen: SourceScreen
    ) = super<ProfileReporter>.report(profile, reportReason, sourceScreen)

    /**
     * Both interaction methods turn the profile into a target with toInteractionTarget and pass
     * the result through ioToMain. They differ only in which store call they make: the targeted
     * interaction here, the default one below.
     */
    fun sendInteractionForProfile(profile: PeerProfile): Completable =
            interactionSource.triggerTargetInteraction(profile.toInteractionTarget()).ioToMain()

    fun sendItemForProfile(profile: PeerProfile): Completable =
            interactionSource.triggerDefaultInteraction(profile.toInteractionTarget()).ioToMain()
}
