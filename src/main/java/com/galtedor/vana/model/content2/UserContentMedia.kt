/*
 * Adds upload status, a thumbnail and two Uris to reviewable content; subclasses supply the
 * values, and this class derives the effective Uri and the upload-state checks from them.
 */
package com.galtedor.vana.model.content2

import android.net.Uri
import android.os.Parcelable

import com.galtedor.vana.model.content.MediaUploadStatus

/**
 * 검수 대상 미디어 컨텐츠
 *
 */
abstract class UserContentMedia : ReviewableContent(), Parcelable {

    abstract val uploadStatus: MediaUploadStatus

    abstract val thumbnail: ContentThumbnail?

    protected abstract val uri: Uri?

    /**
     * 변환된 미디어의 Uri. 없으면 [uri]를 사용합니다.
     */
    protected abstract val convertedUri: Uri?

    val effectiveUri: Uri?
        get() = convertedUri ?: uri


    fun isFailed(): Boolean {
        return uploadStatus == MediaUploadStatus.FAILED
    }

    fun isCompleted(): Boolean {
        return uploadStatus == MediaUploadStatus.COMPLETED
    }

    /**
     * Neither rejected, completed nor failed, so an UNDEFINED or ACCEPTED item whose upload status
     * is anything other than COMPLETED or FAILED counts as in progress.
     */
    fun isInProgress(): Boolean {
        return !isRejected() && !isCompleted() && !isFailed()
    }

    abstract override fun equals(other: Any?) : Boolean
    abstract override fun hashCode() : Int
}
