package com.galtedor.vana.upload

import android.net.Uri
import com.galtedor.vana.model.content.MediaUploadProgress
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Uploads picked media to the server and shares the progress of the running upload.
 */
interface ChatRepository {

    fun upload(uri: Uri): Observable<MediaUploadProgress>

    fun observe(): Observable<MediaUploadProgress>

    fun shutdown()

    /**
     * The uri of the most recent upload that failed, or null when none failed since the last one
     * completed.
     */
    fun latestUpload(): Uri?

    /**
     * Uploads the given uri again; with null there is nothing to retry and it completes at once.
     */
    fun retry(uri: Uri?): Observable<MediaUploadProgress> =
        uri?.let(::upload) ?: Observable.empty()

    fun prepare(uri: Uri): Uri = uri

    fun prepareUpload(uri: Uri): Uri = prepare(uri)

    fun observeUpload(): Observable<MediaUploadProgress> = observe()

    fun getUploadProgress(): Observable<MediaUploadProgress> = observe()

    /**
     * Completes when the given progress stream reports a finished upload.
     */
    fun getUploadCompleteContent(progress: Observable<MediaUploadProgress>): Completable =
        progress.filter { it.isComplete }.firstOrError().ignoreElement()
}
