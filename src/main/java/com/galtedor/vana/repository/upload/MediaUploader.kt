/*
 * Uploads chat media from content Uris. upload() resolves the Uri to an existing file, rejects
 * unknown MIME types, and starts at most one upload per Uri on a single-thread scheduler. Progress
 * from every running upload goes into one shared PublishSubject, which is recreated lazily once it
 * has ended and completed when the last running upload finishes or on shutdown. Finished uploads
 * delete their file only if it sits in an app cache or media dir, and a failed Uri is kept for
 * latestUpload(). activeUploads and the subject are guarded by separate locks.
 */
package com.galtedor.vana.repository.upload

import android.content.Context
import android.net.Uri
import com.galtedor.vana.R
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.upload2.MediaUploader as MediaUploadApi
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.push.PushMessageFactory.sendRefreshInventory
import com.galtedor.vana.model.content.ContentType
import com.galtedor.vana.model.content.MediaUploadProgress
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.path.FilePathResolver
import com.galtedor.vana.rx.RxTimers.isActive
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Executors

class MediaUploader(private val context: Context,
                    private val uploadApi: MediaUploadApi,
                    private val toaster: ToastDisplay,
                    private val notifier: PushMessageSink,
                    private val mimeTypeMapper: Function<String, String>) : ChatRepository {

    /**
     * Backs queueScheduler, so subscription and delivery of every upload happen on this one
     * thread.
     */
    private val queueExecutor = Executors.newSingleThreadExecutor()

    private var queueScheduler: Scheduler = Schedulers.from(queueExecutor)

    /**
     * Null before first use and after shutdown; getLatestObservable replaces it whenever isActive
     * reports false.
     */
    private var latestObservable: PublishSubject<MediaUploadProgress>? = null

    private val activeUploads = linkedMapOf<Uri, Disposable>() // Accessed only inside synchronized(activeUploads).

    /**
     * Holds the Uri of the last failed upload and is cleared when any upload completes; volatile
     * because it is written on the queue thread and read by callers.
     */
    @Volatile
    private var latestUri: Uri? = null

    private fun deleteCachedFile(file: File) {
        val cachedDirs = (context.externalMediaDirs?.filterNotNull() ?: emptyList()) +
                listOf(context.cacheDir, context.externalCacheDir)
        val cachedPaths = cachedDirs.mapNotNull { it?.absolutePath }
        // Prefix match on absolute paths, e.g. a file under cacheDir matches, while a file in the
        // user's gallery outside these dirs is kept.
        if (cachedPaths.any { file.absolutePath.startsWith(it) }) {
            file.delete()
        }
    }

    private fun getLatestObservable(): PublishSubject<MediaUploadProgress> {
        return synchronized(LOCK) {
            if (!isActive(latestObservable)) {
                latestObservable = PublishSubject.create()
            }
            requireNotNull(latestObservable)
        }
    }

    /**
     * True when every key equals uri, which also holds for an empty map.
     */
    private fun isLastUpload(uri: Uri): Boolean = synchronized(activeUploads) { activeUploads.keys.all { it == uri } }

    private fun startUpload(uri: Uri, file: File) {
        // Called while upload() holds the activeUploads lock, so this put is atomic with its
        // containsKey check.
        activeUploads[uri] = uploadApi.upload(uri, file)
                .subscribeOn(queueScheduler)
                .observeOn(queueScheduler)
                .doFinally {
                    // Runs on success, error and disposal alike, so the Uri is always freed for a
                    // later upload() of the same file. The shared subject completes only when no
                    // other upload is still running.
                    synchronized(LOCK) {
                        if (isLastUpload(uri)) latestObservable?.onComplete()
                    }
                    synchronized(activeUploads) {
                        activeUploads[uri]?.dispose()
                        activeUploads.remove(uri)
                    }
                }
                .subscribe({ progress ->
                    synchronized(LOCK) {
                        latestObservable?.onNext(progress)
                    }
                    if (progress.isComplete) {
                        latestUri = null
                        deleteCachedFile(file)
                        synchronized(LOCK) {
                            if (isLastUpload(uri)) latestObservable?.onComplete()
                        }

                        // Only video completions show a toast and send an inventory refresh.
                        if (progress.type == ContentType.VIDEO) {
                            toaster.show(R.string.toast_video_upload)
                            sendRefreshInventory(notifier, this@MediaUploader)
                        }
                    }

                }, { ex ->
                    latestUri = uri
                    // The error reaches every subscriber of the shared stream, even those watching
                    // another Uri; the following onComplete is ignored by a subject that has
                    // already terminated.
                    synchronized(LOCK) {
                        latestObservable?.apply {
                            onError(ex)
                            onComplete()
                        }
                    }
                })
    }

    override fun upload(uri: Uri): Observable<MediaUploadProgress> {
        // A path that does not exist yields an error Observable instead of throwing.
        val file = File(FilePathResolver.getPath(uri, context)).run {
            if (exists()) this else null
        } ?: return Observable.error(FileNotFoundException("Cannot access to file object via uri '${uri}'"))

        val mime = mimeTypeMapper.apply(file.absolutePath)
        // Rejects the file before any upload starts when its mapped MIME type gives
        // ContentType.UNKNOWN.
        if (ContentType.fromMainMimeType(mime) == ContentType.UNKNOWN) {
            return Observable.error(IllegalArgumentException("Unable to upload '${uri}'(MIME type: '${mime}')"))
        }

        synchronized(activeUploads) {
            // A Uri that is already uploading is not restarted, and the caller just gets the
            // shared stream.
            if (!activeUploads.containsKey(uri)) {
                startUpload(uri, file)
            }
        }
        // PublishSubject does not replay, so a subscriber misses any progress emitted before it
        // subscribes.
        return getLatestObservable()
    }

    override fun observe(): Observable<MediaUploadProgress> = getLatestObservable()

    override fun latestUpload(): Uri? = latestUri

    /**
     * Order: uploads are disposed first, then the subject is completed and dropped, then the
     * scheduler and executor are stopped.
     */
    override fun shutdown() {
        synchronized(activeUploads) {
            activeUploads.run {
                values.forEach { it.dispose() }
                clear()
            }
        }
        synchronized(LOCK) {
            latestObservable?.onComplete()
            latestObservable = null
        }
        queueScheduler.shutdown()
        queueExecutor.shutdown()
    }

    companion object {
        // Guards latestObservable.
        private val LOCK = Any()
    }


}
