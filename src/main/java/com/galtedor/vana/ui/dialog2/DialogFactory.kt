/*
 * Picks which dialog to show for a punishment status: PROCESSING and SUSPENDED both get the
 * reported dialog, BANNED gets the banned dialog, and any other status returns null so the caller
 * shows nothing.
 */
package com.galtedor.vana.ui.dialog2

import com.galtedor.vana.model.user.PunishmentStatus

object DialogFactory {
    fun create(status: PunishmentStatus, callback: () -> Unit = {}): FragmentDisplay? = when (status) {
        PunishmentStatus.PROCESSING,
        PunishmentStatus.SUSPENDED -> createReportedDialog(callback)

        PunishmentStatus.BANNED -> createBannedDialog(callback)

        else -> null
    }

    fun createBannedDialog(callback: () -> Unit = {}): FragmentDisplay {
        return BannedDialog().apply {
            setCallback(callback)
        }
    }

    fun createReportedDialog(callback: () -> Unit = {}): FragmentDisplay {
        return ReportedDialog().apply {
            // The callback becomes the reported dialog's help-click hook, run before it opens
            // support.
            onHelpClick = callback
        }
    }
}
