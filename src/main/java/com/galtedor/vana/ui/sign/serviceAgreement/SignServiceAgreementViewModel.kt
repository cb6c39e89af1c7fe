/*
 * Gives the agreement screen two Rx streams built on MetadataRepository. One reads the stored
 * serviceAgreement flag, and the other sends the current time, converted from UTC by
 * DateTimeUtil.utcToLocal, as a string to the repository. Both streams pass through the project's
 * IO-to-main scheduling helpers.
 */
package com.galtedor.vana.ui.sign.serviceAgreement

import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.util.date.DateTimeUtil
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Single
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class SignServiceAgreementViewModel(private val repository: MetadataRepository) : BaseViewModel() {
    fun observeAgreed(): Single<Boolean> {
        // Emits once with the serviceAgreement field of the repository's metadata.
        return repository.get(true)
            .map { it.serviceAgreement }
            .subscribeOnIoAndObserveOnMainThread()
    }

    fun submitAgreement(): Completable {
    return repository.muteChatRoom(DateTimeUtil.utcToLocal(LocalDateTime.now(ZoneOffset.UTC)).toString())
                .ioToMain()
    }
}
