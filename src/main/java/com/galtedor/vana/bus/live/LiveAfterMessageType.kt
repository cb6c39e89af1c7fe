/*
 * Defines a closed set of outcomes shown after a live session, each pairing an optional user
 * profile with a dialog draw rule and the analytics screen to log. Every subclass fixes its rule
 * and screen in the superclass call, so callers pass only the profile, and consumers can match
 * exhaustively over the sealed hierarchy.
 */
package com.galtedor.vana.bus.live

import androidx.annotation.Keep
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.UserProfile
import com.galtedor.vana.ui.dialog.liveAfter.CloseDialogPromptType
import com.galtedor.vana.ui.dialog.liveAfter.CloseMatchPromptType
import com.galtedor.vana.ui.dialog.liveAfter.EndPopupPromptType
import com.galtedor.vana.ui.dialog.liveAfter.LiveAfterDrawRule

/**
 * profile is open so each data subclass can override it, which makes it part of their generated
 * equals, hashCode and copy.
 */
sealed class LiveAfterMessageType(
    open val profile: UserProfile?,
    val drawRule: LiveAfterDrawRule,
    val logScreen: AnalyticsScreen
) {
    @Keep
    data class CLOSED_ON_CALLING(override val profile: UserProfile?) : LiveAfterMessageType(
        profile,
        CloseMatchPromptType.VideoChatCloseMatchType(),
        AnalyticsScreen.POPUP_CLOSED_ONCALLING
    )

    @Keep
    data class CLOSED_ON_MATCHING(override val profile: UserProfile?) : LiveAfterMessageType(
        profile,
        CloseDialogPromptType.DefaultCloseType(),
        AnalyticsScreen.POPUP_CLOSED_ON_MATCHING
    )

    @Keep
    data class CLOSED_ON_MISSEDCALL(override val profile: UserProfile?) : LiveAfterMessageType(
        profile,
        CloseDialogPromptType.CloseMatchType(),
        AnalyticsScreen.POPUP_CLOSED_ON_MISSEDCALL
    )

    /**
     * Shares the EndType rule with TIMEOUT_MATCHING; the two differ only in the logged screen.
     */
    @Keep
    data class DISCONNECTED_MATCHING(override val profile: UserProfile?) : LiveAfterMessageType(
        profile,
        CloseDialogPromptType.EndType(),
        AnalyticsScreen.POPUP_DISCONNECTED_MATCHING
    )

    @Keep
    data class TIMEOUT_MATCHING(override val profile: UserProfile?) : LiveAfterMessageType(
        profile,
        CloseDialogPromptType.EndType(),
        AnalyticsScreen.POPUP_TIMEOUT_MATCHING
    )

    /**
     * Unlike the other cases, this one draws from the EndPopupPromptType family.
     */
    @Keep
    data class DENIED_EXTEND_MATCH_BUT_SELECTED_YES(override val profile: UserProfile?) : LiveAfterMessageType(
        profile,
        EndPopupPromptType.VibeCheckEndPopupType(),
        AnalyticsScreen.POPUP_CLOSED_ON_CHOICE_YES
    )

    @Keep
    data class DENIED_EXTEND_MATCH_BUT_SELECTED_NONE(override val profile: UserProfile?) : LiveAfterMessageType(
        profile,
        CloseDialogPromptType.EndMessageType(),
        AnalyticsScreen.POPUP_CLOSED_ON_CHOICE_WAIT
    )
}
