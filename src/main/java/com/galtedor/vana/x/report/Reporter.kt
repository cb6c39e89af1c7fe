/*
 * Declares how a user report is sent and how report events are observed, with a factory that
 * builds a ReporterImpl.
 */
package com.galtedor.vana.x.report

import com.galtedor.vana.data.prefs.UserRepository
import com.galtedor.vana.data.media2.MediaApi
import com.galtedor.vana.model.location.ReportReason
import com.galtedor.vana.model.location.SourceScreen
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.toast.ToastDisplay
import io.reactivex.Completable
import io.reactivex.Observable
import java.io.File

interface Reporter {
    companion object ReporterFactory {
        /**
         * viewModel becomes ReporterImpl's toast display, and reportSource becomes its source of
         * the own profile.
         */
        fun create(
            viewModel: ToastDisplay,
            reportSource: UserRepository,
            reportApi: MediaApi
        ): Reporter {
            return ReporterImpl(viewModel, reportSource, reportApi)
        }
    }

    /**
     * Report the target user to the server.
     */
    fun report(
        targetProfile: PeerProfile,

        reason: ReportReason,

        from: SourceScreen,

        message: String = "",

        imagePathForReport: File? = null,

        fromaddendum: String = ""
    ): Completable

    fun observeReport(): Observable<SourceScreen>
}
