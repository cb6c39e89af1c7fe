/*
 * Bridges a send-message screen to its data sources. Peer profiles come from the ProfileProvider
 * held in purchaseContext. A send goes through ChatRepository.loadMessage, is tagged for state
 * handling via manageStates, and has each emitted message handed to MatchUseCase once subscribers
 * have received it.
 */
package com.galtedor.vana.ui.dialog.viewModel

import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.usecase.match.MatchUseCase
import io.reactivex.Observable
import io.reactivex.Single

class SendMessageViewModel(
    private val chatRepository: ChatRepository,
    private val matchUseCase: MatchUseCase,
    private val purchaseContext: ProfileProvider
) : BaseViewModel() {

    fun getPeerProfile(profileId: String): Single<PeerProfile> {
        // purchaseContext is the ProfileProvider passed in, used here only to look up a peer by
        // id.
        return purchaseContext.getPeerProfileOf(profileId).subscribeOnIoAndObserveOnMainThread()
    }

    fun sendMessage(channelId: String, message: String): Observable<ChatMessage> {
        return chatRepository
            .loadMessage(channelId, message)
            .manageStates(TAG_REQUEST_SEND_MESSAGE)
            .subscribeOnIoAndObserveOnMainThread()
            .doAfterNext {
                // doAfterNext sits after the scheduler operator, so handleIncomingMessage runs for
                // each message only after downstream onNext has returned.
                matchUseCase.handleIncomingMessage(it)
            }
    }

    companion object {
        /**
         * Tag passed to manageStates to identify the send request.
         */
        private const val TAG_REQUEST_SEND_MESSAGE = "request-send-message"
    }
}
