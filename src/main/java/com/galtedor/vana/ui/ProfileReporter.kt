/*
 * Mixin whose default report forwards to the implementer's reporter and passes the resulting
 * Completable through ioToMain, so implementers only supply the reporter.
 */
package com.galtedor.vana.ui

import com.galtedor.vana.x.report.Reporter
import com.galtedor.vana.model.location.ReportReason
import com.galtedor.vana.model.location.SourceScreen
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.rx.ioToMain
import io.reactivex.Completable

interface ProfileReporter {
    val reporter: Reporter

    fun report(
        peerProfile: PeerProfile,
        reason: ReportReason,
        sourceScreen: SourceScreen
    ): Completable = reporter.report(peerProfile, reason, sourceScreen).ioToMain()
}
