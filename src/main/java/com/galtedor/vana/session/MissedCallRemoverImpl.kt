/*
 * Loads a chat room and, when it carries the MISSED_CALL tag, re-creates it with that tag before
 * announcing the room id on removedSubject. Rooms without the tag are announced straight away.
 * Errors are only logged at info level, and nothing is announced for them.
 */
package com.galtedor.vana.session

import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.rx.subscribeOnIo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class MissedCallRemoverImpl(
    private val chatRepository: ChatRepository
) : MessageSink {

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }

    override fun show(roomId: String) {
        val disposable = chatRepository.loadChatRoomById(roomId)
            .flatMap { room ->
                if (room.hasTag(ChatTag.MISSED_CALL)) {
                    fetchMissedCalls(roomId)
                } else {
                    // A single Unit lets an untagged room reach the announcement once.
                    Observable.just(Unit)
                }
            }
            .subscribe({
                // Runs once per inner emission, so a room that loads more than once is announced
                // more than once.
                removedSubject.onNext(roomId)
            }, Timber::i)

        disposables.add(disposable)
    }

    private fun fetchMissedCalls(roomId: String): Observable<ChatRoomModel> {
        return chatRepository.createChatRoom(roomId, arrayListOf(ChatTag.MISSED_CALL))
            .subscribeOnIo()
    }

    /**
     * As a PublishSubject, it gives subscribers only the room ids emitted after they subscribe.
     */
    val removedSubject: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create()
    fun observeRemoveMissedCall(): Observable<String> {
        return removedSubject
    }
}
