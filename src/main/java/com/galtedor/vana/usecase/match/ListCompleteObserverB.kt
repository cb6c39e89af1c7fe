package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.chat.ChatRoomModel
import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer

/**
 * Same as ListCompleteObserver: completes on any list and ignores its contents.
 */
class ListCompleteObserverB(private val emitter: CompletableEmitter) : Consumer<List<ChatRoomModel>> {

    override fun accept(list: List<ChatRoomModel>?) {

        emitter.onComplete()
    }
}
