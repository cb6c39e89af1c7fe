/*
 * Sends a report about another user. It loads the own profile and uploads the report, with an
 * optional image, through MediaApi. It then marks the target in ReadStateTracker and shows a
 * success toast, or shows a failure toast on error.
 */
package com.galtedor.vana.x.report

import com.galtedor.vana.data.prefs.UserRepository
import com.galtedor.vana.data.media2.MediaApi
import com.galtedor.vana.state.StringResources
import com.galtedor.vana.model.location.ReportReason
import com.galtedor.vana.model.location.SourceScreen
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.tracker.ReadStateTracker
import io.reactivex.Completable
import io.reactivex.Observable
import java.io.File

class ReporterImpl(
    private val dialogs: ToastDisplay,
    private val profileSource: UserRepository,
    private val reportApi: MediaApi
) : Reporter {
    /**
     * observeReport returns this subject itself; as a PublishSubject, it delivers only values
     * emitted after subscribing.
     */
    private val subject: io.reactivex.subjects.PublishSubject<SourceScreen> = io.reactivex.subjects.PublishSubject.create()

    override fun report(
        targetProfile: PeerProfile,

        reason: ReportReason,

        from: SourceScreen,

        message: String,

        imagePathForReport: File?,

        fromaddendum: String
    ): Completable {
        return profileSource.getMyProfile()
            .flatMapCompletable { profile ->
                reportApi.uploadProfileImage(
                    profile.data!!.uId,
                    targetProfile.id,
                    message,
                    reason.type,
                    from.location,
                    imagePathForReport,
                    fromaddendum
                )
            }
            .doOnComplete {
                ReadStateTracker.instance.publish(targetProfile.id)
                dialogs.show(StringResources.api_report_1)
            }
            .doOnError {
                // The error still reaches the subscriber after the toast is shown.
                dialogs.show(StringResources.api_report_2)
            }
    }

    override fun observeReport(): Observable<SourceScreen> {
        return subject
    }
}
