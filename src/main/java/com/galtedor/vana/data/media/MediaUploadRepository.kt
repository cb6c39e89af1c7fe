/*
 * Uploads local files as server media in two phases. uploadFile infers the MIME type, creates a
 * container sized from the file, fetches its upload path and links the media to content. It then
 * records the file's Uri under the new media id. observeProgress takes the resulting
 * RespMediaUpload and sends the file as multipart form data, emitting progress. It then reports
 * completion to the server and finishes by emitting 100. Both phases depend on the media id,
 * upload path and file-field name that the first phase gathers.
 */
package com.galtedor.vana.data.media

import android.net.Uri
import com.google.gson.Gson
import com.galtedor.vana.data.content.dataSrc.remote.MediaApiDataSource
import com.galtedor.vana.data.content.dto.MediaUploadStatusDto
import com.galtedor.vana.data.content.dto.ReqCreateMediaContainer
import com.galtedor.vana.data.content.dto.ReqFileMetadata
import com.galtedor.vana.data.content.dto.ReqLinkMedia
import com.galtedor.vana.data.content.dto.ReqMediaUploadResult
import com.galtedor.vana.data.content.dto.RespMediaContainer
import com.galtedor.vana.data.content.dto.RespMediaPath
import com.galtedor.vana.data.content.dto.RespMediaUpload
import com.galtedor.vana.data.media.dataSrc.local.MediaUriStore
import com.galtedor.vana.rx.subscribeNoOp
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import java.io.File

/**
 * mimeTypeResolver returns null for unknown types, and uploadFile then fails before any network
 * call.
 */
internal class MediaUploadRepository(
    private val dataSource: MediaApiDataSource,
    private val uriStore: MediaUriStore,
    private val gson: Gson,
    private val mimeTypeResolver: (absoluteFilePath: String) -> String?
) : MediaRepository {

    private fun createContainer(container: ReqCreateMediaContainer): Single<RespMediaContainer> =
        dataSource.createMediaContainer(container)

    /**
     * Looks up the Uri that uploadFile stored under a media id.
     */
    override fun toUri(path: String): Uri = uriStore.get(path)

    override fun uploadFile(file: File): Single<RespMediaUpload> {
        val mimeType = mimeTypeResolver.invoke(file.absolutePath)

        // A null MIME type yields an IllegalArgumentException error instead of the request chain.
        return if (null != mimeType)
            // Each step feeds the next: metadata, container, then upload descriptor. Linking is
            // resubscribed up to 5 more times on error and passes the descriptor through
            // unchanged, and the Uri is stored only after linking succeeds.
            Single.create(ContainerCreator(mimeType, file))
                .flatMap(::createContainer)
                .flatMap(ContainerPathStep(file, mimeType))
                .flatMap { uploadStep ->
                    dataSource.linkMediaToContent(ReqLinkMedia(uploadStep.mediaId))
                        .retry(5)
                        .andThen(Single.just(uploadStep))
                }
                .doOnSuccess { uploadStep ->
                    uriStore.put(uploadStep.mediaId!!, Uri.fromFile(file))
                }
        else Single.error(
            IllegalArgumentException("Unable to infer MIME type from file $file")
        )
    }

    /**
     * Only clears the local Uri mapping and makes no server call.
     */
    override fun deleteFile(path: String) {
        uriStore.put(path, null)
    }

    /**
     * Takes in an upload and performs the following:
     *
     * 1. Upload the file to our servers using the upload path of [upload], emitting the progress.
     * 2. Report upload result back to servers to acknowledge that the file has been uploaded
     */
    override fun observeProgress(upload: RespMediaUpload): Observable<Float> =
        Observable.create { emitter ->
            val body = upload.originalFile!!.asRequestBody(upload.fileMimeType?.toMediaTypeOrNull())

            // Wraps the file body so that progress reported while it is written is forwarded to
            // the subscriber.
            val fileUpload =
                ProgressRequestBody(
                    body = body,
                    emitter = ProgressForwarder(emitter)
                )

            // Each server-supplied field becomes a plain form part, and no fields means no parts.
            val dataSectionsPart =
                upload.fields.orEmpty().map { (sectionKey, sectionValue) ->
                    MultipartBody.Part.createFormData(sectionKey, sectionValue)
                }

            // The file part uses the field name chosen by the server and the local file name.
            val fileSectionPart =
                MultipartBody.Part.createFormData(
                    /* name = */ upload.fileFieldName!!,
                    /* filename = */ upload.originalFile!!.name,
                    /* body = */ fileUpload
                )

            // The upload runs first, then the completion report, then the final 100 and
            // completion, and an error at either stage is forwarded. Binding the subscription to
            // the emitter means that disposing the Observable cancels the chain.
            emitter.setDisposable(
                dataSource.upload(
                    url = upload.uploadPath!!,
                    parts = dataSectionsPart,
                    body = fileSectionPart
                ).andThen(
                    dataSource.sendUploadResult(
                        mediaId = upload.mediaId!!,
                        result = ReqMediaUploadResult(MediaUploadStatusDto.FILE_UPLOAD_COMPLETED)
                    )
                ).doOnComplete(CompletionEmitter(emitter))
                    .doOnError { error -> emitter.tryOnError(error) }
                    .doOnDispose {
                        dataSource.sendUploadResult(
                            mediaId = upload.mediaId!!,
                            result = ReqMediaUploadResult(MediaUploadStatusDto.FILE_UPLOAD_FAILED)
                        )
                    }
                    .subscribeNoOp()
            )
        }

    /**
     * An HTTP 300 counts as success when its error body carries the path as JSON. For example, a
     * 300 with a JSON body parses into RespMediaPath, while a 300 without a body or any other
     * error propagates.
     */
    fun fetchUploadPath(mediaId: String): Single<RespMediaPath> =
        dataSource.createMediaUploadPath(mediaId)
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is HttpException && throwable.code() == 300) {
                    throwable.response()?.errorBody()?.string()?.let { stringBody ->
                        Single.just(gson.fromJson(stringBody, RespMediaPath::class.java))
                    } ?: Single.error(throwable)
                } else Single.error(throwable)
            }

    /**
     * Turns a created container into an upload descriptor. It fetches the path for the container's
     * media id and merges the container fields with the path, the local file and the MIME type.
     */
    private inner class ContainerPathStep(
        private val file: File,
        private val mimeType: String
    ) : Function<RespMediaContainer, Single<RespMediaUpload>> {
        override fun apply(container: RespMediaContainer): Single<RespMediaUpload> {
            fun combine(path: RespMediaPath) =
                RespMediaUpload(
                    mediaId = container.mediaId,
                    uploadStatus = container.uploadStatus,
                    uploadPath = path.url,
                    fields = path.fields,
                    fileFieldName = path.fileFieldName,
                    originalFile = file,
                    fileMimeType = mimeType
                )

            return fetchUploadPath(container.mediaId!!).map(::combine)
        }
    }

    private class ProgressForwarder(
        private val emitter: ObservableEmitter<Float>
    ) : (Float) -> Unit {
        /**
         * Passes every progress value straight to the subscriber without throttling.
         */
        override fun invoke(progress: Float) {
            emitter.onNext(progress)
        }
    }

    private class CompletionEmitter(
        private val emitter: ObservableEmitter<Float>
    ) : Action {
        /**
         * Emits 100 whatever progress was last reported, then completes.
         */
        override fun run() {
            emitter.onNext(100f)
            emitter.onComplete()
        }
    }

    private class ContainerCreator(
        private val mimeType: String,
        private val file: File
    ) : SingleOnSubscribe<ReqCreateMediaContainer> {
        /**
         * The file length is read at subscription time, and java.io.File.length gives 0 for a
         * missing file.
         */
        override fun subscribe(emitter: SingleEmitter<ReqCreateMediaContainer>) {
            emitter.onSuccess(
                ReqCreateMediaContainer(
                    metadata = ReqFileMetadata(
                        mimeType = mimeType,
                        size = file.length()
                    )
                )
            )
        }
    }
}
