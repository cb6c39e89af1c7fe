/*
 * Completes the wrapped CompletableEmitter when a list arrives, ignoring its contents, so a
 * list-loading stream can end a Completable.
 */
package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.chat.ChatRoomModel
import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer

class ListCompleteObserver(private val emitter: CompletableEmitter) : Consumer<List<ChatRoomModel>> {

    override fun accept(list: List<ChatRoomModel>?) {

        emitter.onComplete()
    }
}
