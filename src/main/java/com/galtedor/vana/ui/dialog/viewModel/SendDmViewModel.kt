/*
 * Exposes two DmRepository calls, the unread check and the message send, as Singles that go
 * through subscribeOnIoAndObserveOnMainThread before the caller subscribes.
 */
package com.galtedor.vana.ui.dialog.viewModel

import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.chat.DmRepository
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.ui.base.BaseViewModel
import io.reactivex.Single

class SendDmViewModel(private val repository: DmRepository) : BaseViewModel() {

    /**
     * hasUnread's value is passed on unchanged, so true here is whatever the repository means by
     * true for hasUnread.
     */
    fun canSendDm(): Single<Boolean> = repository.hasUnread().subscribeOnIoAndObserveOnMainThread()

    fun sendDm(receiverProfileId: String, message: String): Single<ChatMessage> {
        return repository.sendMessage(receiverProfileId, message).subscribeOnIoAndObserveOnMainThread()
    }

}
