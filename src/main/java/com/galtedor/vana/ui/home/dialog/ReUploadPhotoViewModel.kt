/*
 * Chains the repository's prepare, upload and completion-content steps into one Completable, and
 * ignores new requests while one is running.
 */
package com.galtedor.vana.ui.home.dialog

import android.net.Uri
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.ui.base.BaseViewModel
import io.reactivex.Completable

class ReUploadPhotoViewModel(
        private val repository: ChatRepository
) : BaseViewModel() {

    /**
     * Set on subscribe and cleared in doFinally, which runs on completion, error or disposal. A
     * second call made during an upload therefore returns an already completed Completable.
     */
    private var isApplying: Boolean = false

    fun uploadPhoto(photoUri: String): Completable {
        return when {
            isApplying -> Completable.complete()
            else -> repository.prepareUpload(Uri.parse(photoUri))
                    .let { repository.getUploadCompleteContent(repository.upload(it)) }
                    .doOnSubscribe {
                        isApplying = true
                    }
                    .doFinally {
                        isApplying = false
                    }
        }
    }
}
