/*
 * Uploads a file through the media repository, then merges the upload's progress percentages with
 * status pushes for the returned media id into MediaUploadProgress values sent through a
 * ReplaySubject. The upload starts inside upload(), and disposing the returned stream disposes it.
 * observeStatus starts a 10-second timer once the percentage hits 100. If no COMPLETED status
 * arrives in time, the upload ends as FORCE_COMPLETED at 100 percent. When the merged stream ends,
 * the repository's deleteFile is called with the media id.
 */
package com.galtedor.vana.upload2

import android.net.Uri
import com.galtedor.vana.data.media.MediaRepository
import com.galtedor.vana.push.PushMessageFactory
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.push.PushMessageSource
import com.galtedor.vana.model.content.ContentType
import com.galtedor.vana.model.content.Media
import com.galtedor.vana.model.content.MediaUploadProgress
import com.galtedor.vana.model.content.MediaUploadStatus
import com.galtedor.vana.model.content.MediaUploadStatus.FORCE_COMPLETED
import com.galtedor.vana.model.content.MediaUploadStatus.IN_PROGRESS
import com.galtedor.vana.model.push.PushMessage.Type.CHANGED_UPLOAD_STATUS
import com.galtedor.vana.model.push.command.MediaUploadStatusChanged
import com.galtedor.vana.rx.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own between calls; each upload call builds its own subjects and
 * subscriptions.
 */
internal class MediaUploaderImpl(
        private val mediaStore: MediaRepository,
        private val pushRepository: PushMessageSource,
        private val tracker: PushMessageSink
) : MediaUploader {

    companion object {

    }

    /**
     * Progress reaches the returned stream from two places: the doOnNext below sends IN_PROGRESS
     * values for every percentage, and the subscription sends the merged percentage-and-status
     * values. A caller therefore sees both kinds interleaved.
     */
    override fun upload(uri: Uri, file: File): Observable<MediaUploadProgress> {
        val progress = ReplaySubject.create<MediaUploadProgress>()
        // The upload request runs on the IO scheduler, and flatMap turns its single response into
        // the merged progress stream for that media.
        val upload = RxUtils.subscribeOnIoAndObserveOnIo(mediaStore.uploadFile(file)
                .toObservable())
                .flatMap { uploadResponse ->
                    PushMessageFactory.sendDefaultProfile(tracker, this)

                    val mediaId = uploadResponse.mediaId
                    // The content type comes from the main part of the response's MIME type.
                    val type = ContentType.fromMainMimeType(uploadResponse.fileMimeType)
                    // The upload call runs synchronously when combineLatest subscribes to it, so the
                    // percentages (ending at 100) are sent before observeStatus subscribes; the
                    // BehaviorSubject hands the latest one to it, which starts the status timeout.
                    val fileProgressStream = BehaviorSubject.create<Float>()

                    // combineLatest emits nothing until both sources have emitted once, so merged
                    // values start with the first status push. For example, percentages 40 and 100
                    // followed by a PROCESSING push give one value (100, PROCESSING); a later
                    // COMPLETED push gives (100, COMPLETED).
                    Observable.combineLatest(
                            mediaStore.observeProgress(uploadResponse)
                                    .doOnNext { progressPercent ->
                                            fileProgressStream.onNext(progressPercent)
                                            // Until a status push arrives, these IN_PROGRESS
                                            // values are the only progress the caller receives.
                                            progress.onNext(createProgress(
                                                    uri,
                                                    Media(mediaId, IN_PROGRESS),
                                                    type,
                                                    progressPercent))
                                    },
                            observeStatus(mediaId!!, fileProgressStream),
                            BiFunction { progressPercent: Float, status: MediaUploadStatus ->
                                // The percentage is fed into fileProgressStream in doOnNext above,
                                // so the status timeout can start before any status is received.
                                createProgress(uri, Media(mediaId, status), type, progressPercent)
                            })
                            .onErrorResumeNext { throwable: Throwable ->
                                Timber.i(throwable, "Upload status push timeout, force finishing upload process")
                                // Only the timeout from observeStatus is turned into a final
                                // value; any other error still reaches the caller.
                                if (throwable is UploadTimeoutException) {
                                    // The forced value reports 100 percent whatever percentage was
                                    // last seen.
                                    Observable.just(createProgress(uri, Media(mediaId, FORCE_COMPLETED), type, 100f))
                                }
                                else {
                                    Observable.error<MediaUploadProgress>(throwable)
                                }
                            }
                            .doFinally { mediaStore.deleteFile(mediaId) }
                }
                .doOnComplete { progress.onComplete() }

        // The upload starts here, before the caller subscribes; the ReplaySubject keeps progress
        // emitted earlier for a late subscriber.
        val uploadSubscription = upload.subscribe({ progressPercent ->
            progress.onNext(progressPercent)
        }, { throwable ->
            Timber.e(throwable)
            // After an error, the ReplaySubject is terminated, so later subscribers get the
            // replayed values and then the error.
            progress.onError(throwable)
        })

        // Errors are logged above and passed on to progress, so callers see completion or the
        // error.
        return progress
                .doOnDispose { uploadSubscription.dispose() }
                .doOnComplete { PushMessageFactory.sendDefaultProfile(tracker, this) }
    }

    private fun createProgress(uri: Uri, media: Media, type: ContentType, percent: Float): MediaUploadProgress {
        return MediaUploadProgress(uri, media, type, percent)
    }

    /**
     * Gives the upload statuses for mediaId and completes on COMPLETED. It fails with
     * UploadTimeoutException if the timer fires first.
     */
    private fun observeStatus(mediaId: String, progress: Subject<Float>): Observable<MediaUploadStatus> {
        // These locals are shared by both doFinally blocks and the cancellable. Whichever stream
        // ends first can dispose the other.
        var pushSubscription: Disposable? = null
        var progressSubscription: Disposable? = null

        return Observable.create { emitter ->
            val timer = SerialDisposable()
            // The percentage subscription exists only to start the timer; percentages are not
            // emitted here.
            progressSubscription =
                    progress
                            .doFinally {
                                // pushSubscription may still be null here if the progress stream
                                // ends during subscribe, before the push subscription is set.
                                pushSubscription?.dispose()
                                progressSubscription?.dispose()
                            }
                            .subscribe({ percent ->
                                // Once the file is fully sent, give the status push 10 seconds before failing with a timeout
                                if (percent == 100F) {
                                    // The timer is released with the emitter, so COMPLETED
                                    // arriving first disposes it.
                                    timer.set(Observable.timer(10L, TimeUnit.SECONDS).subscribe {
                                        // On the timeout path, emitter.onError terminates the
                                        // stream. The onComplete after it has no effect, since an
                                        // emitter accepts only one terminal event.
                                        emitter.onError(UploadTimeoutException())
                                        emitter.onComplete()
                                    })
                                }
                            }, { throwable ->
                                Timber.e(throwable)
                            })

            // Only CHANGED_UPLOAD_STATUS messages for this media id get through, mapped to their
            // status.
            pushSubscription =
                    pushRepository.observe(CHANGED_UPLOAD_STATUS)
                            .cast(MediaUploadStatusChanged::class.java)
                            .filter { it.mediaId == mediaId }
                            .map { it.status }
                            .doFinally {
                                pushSubscription?.dispose()
                                progressSubscription?.dispose()
                            }
                            .subscribe({ status ->
                                emitter.onNext(status!!)
                                // Statuses other than COMPLETED keep the stream open, so the timer
                                // can still fire after them.
                                if (status == MediaUploadStatus.COMPLETED) {
                                    emitter.onComplete()
                                }
                            }, { throwable ->
                                emitter.onError(throwable)
                                emitter.onComplete()
                            })

            // Runs when the emitter terminates or the subscriber disposes. It stops the pending
            // timer and both inner subscriptions.
            emitter.setCancellable {
                timer.dispose()
                pushSubscription?.dispose()
                progressSubscription?.dispose()
            }
        }
    }

    /**
     * Private type, so only this class produces it and the onErrorResumeNext check can match it.
     */
    private class UploadTimeoutException: Exception()
}
