/*
 * Leaves a chat room and then re-creates it under the MISSED_CALL tag, reporting success once the
 * leave finishes. The leave and the follow-up create both run on the IO scheduler. Both are
 * tracked in one shared CompositeDisposable, so dispose cancels whichever of them is still
 * running.
 */
package com.galtedor.vana.session

import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.rx.subscribeIgnoringErrors
import com.galtedor.vana.rx.subscribeOnIo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class MissedCallChecker(
    private val inventory: InventoryStore,
    private val chatRepository: ChatRepository
) : ValidityChecker {

    /**
     * Once disposed, anything added later is disposed at once, so work started by check after
     * dispose is cancelled as soon as it is added.
     */
    private val disposables = CompositeDisposable()

    private fun hasItem(type: InventoryItemType): Boolean {
        return inventory.hasItem(type)
    }

    private fun subscribeMissedCalls(chatRoomId: String) {
        val disposable = chatRepository.createChatRoom(chatRoomId, arrayListOf(ChatTag.MISSED_CALL))
            .subscribeOnIo()
            .subscribeIgnoringErrors()

        disposables.add(disposable)
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }

    /**
     * Nothing runs until the returned Single is subscribed.
     */
    override fun check(chatRoomId: String): Single<Boolean> {
        return Single.create { emitter ->
            val disposable = chatRepository.leaveChatRoom(chatRoomId)
                .subscribeOnIo()
                .subscribe({
                    // Errors from the re-create are dropped, and the Single succeeds without
                    // waiting for it to finish.
                    subscribeMissedCalls(chatRoomId)
                    emitter.onSuccess(true)
                }, { emitter.onError(it) })

            disposables.add(disposable)
        }
    }
}
