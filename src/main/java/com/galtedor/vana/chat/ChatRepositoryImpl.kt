/*
 * Adapts a remote chat source into DmRepository. Sending a text or a prompt goes to the remote
 * source; only after it succeeds does the class post an inventory refresh event and ask the
 * inventory store to resync remotely. hasUnread makes no remote call: it reads the local inventory
 * and never emits false, since a missing DIRECT_MESSAGE item always ends in an error. getChatRoom
 * creates a room tagged NEW_DM_MATCH and subscribes to it through RxSingles on IO.
 */
package com.galtedor.vana.chat

import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.exception.AllUsedItemException
import com.galtedor.vana.exception.NeedUpgradePremiumPassException
import com.galtedor.vana.push.PushMessageFactory
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.rx.RxSingles

import io.reactivex.Single

/**
 * [ChatRepository]를 이용해 [DmRepository]를 구현한다.
 */
internal class ChatRepositoryImpl(
        private val inventoryStore: InventoryStore,
        private val chatRemoteSource: ChatRepository,
        private val eventBus: PushMessageSink) : DmRepository {

    override fun sendMessage(roomId: String, text: String): Single<ChatMessage> {
        return chatRemoteSource.sendMessageText(roomId, text)
                .doOnSuccess {
                    // This runs only when the send succeeds, so a failed send leaves the inventory
                    // untouched. The refresh event is posted before the remote resync starts.
                    PushMessageFactory.sendRefreshInventory(eventBus, this@ChatRepositoryImpl)
                    inventoryStore.updateInventoryRemotely()
                }
    }

    override fun hasUnread(): Single<Boolean> {
        return Single.create { emitter ->

            val hasSlidePlus = hasItem(InventoryItemType.SLIDE_PLUS)
            val hasDirectMessage = hasItem(InventoryItemType.DIRECT_MESSAGE)

            // Holding a DIRECT_MESSAGE item is the only path to success, whatever SLIDE_PLUS
            // holds.
            if (hasDirectMessage) {
                emitter.onSuccess(true)
            } else {
                emitter.onError(
                        when {
                            // With SLIDE_PLUS but no DIRECT_MESSAGE, the caller gets
                            // NeedUpgradePremiumPassException. With neither item, it gets
                            // AllUsedItemException.
                            hasSlidePlus -> NeedUpgradePremiumPassException()
                            else -> AllUsedItemException()
                        }
                )
            }

        }
    }

    override fun getChatRoom(userId: String): Single<ChatRoomModel> {
        // singleOrError fails if the creation stream completes empty or emits more than one room.
        val source = chatRemoteSource.createChatRoom(userId, arrayListOf(ChatTag.NEW_DM_MATCH)).singleOrError()
        return RxSingles.subscribeOnIo(source)
    }

    override fun sendPrompt(roomId: String, prompt: UserPrompt, text: CharSequence): Single<ChatMessage> {
        return chatRemoteSource.sendMessage(roomId, prompt, text)
                .doOnSuccess {
                    // This is the same post-success refresh and resync as in sendMessage.
                    PushMessageFactory.sendRefreshInventory(eventBus, this@ChatRepositoryImpl)
                    inventoryStore.updateInventoryRemotely()
                }
    }

    private fun hasItem(type: InventoryItemType): Boolean {
        return inventoryStore.hasItem(type)
    }

}
