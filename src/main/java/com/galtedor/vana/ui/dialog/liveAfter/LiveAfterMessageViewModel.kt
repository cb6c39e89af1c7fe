/*
 * Backs the post-call dialogs. It logs analytics events enriched with call data from the
 * live-match repository. It also sends a chat message by first resolving the room for a user and
 * then posting the text to that room.
 */
package com.galtedor.vana.ui.dialog.liveAfter

import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.observeOnMainThread
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LiveAfterMessageViewModel(
    private val chatRepository: ChatRepository,
    private val eventSource: LiveMatchRepository,
    private val logger: EventTracker
) : BaseViewModel() {

    /**
     * Each emission of observeTimeSlots logs one event with call id, ring duration and tags;
     * errors go to Timber.
     */
    fun logEvent(screen: AnalyticsScreen, action: AnalyticsAction) {
        eventSource.observeTimeSlots()
            .subscribe(
                { (callId, ringDuration, chipStrings) ->
                    logger.logEvent(screen, action, mapOf(
                        AnalyticsParam.CALL_ID to callId,
                        AnalyticsParam.RING_DURATION to ringDuration,
                        AnalyticsParam.TAGS to chipStrings
                    ))
                },
                Timber::e
            )
    }

    /**
     * The room is loaded on the io scheduler and mapped to its roomId. concatMap then sends the
     * message once per emitted room, one after another in order, and results arrive on the main
     * thread. For example, one room emission gives one send.
     */
    fun sendMessageToRoom(userId: String, message: String): Observable<ChatMessage> {
        return chatRepository.loadChatRoom(userId)
            .subscribeOn(Schedulers.io())
            .map { it.roomId }
            .concatMap { roomId ->
                chatRepository.loadMessage(roomId, message)
            }
            .observeOnMainThread()
    }
}
