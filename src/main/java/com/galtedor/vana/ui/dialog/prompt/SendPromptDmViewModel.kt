/*
 * Gives a prompt-DM screen two Rx calls backed by DmRepository: a sending check and a send whose
 * emitted item is dropped, each moved between io and main threads.
 */
package com.galtedor.vana.ui.dialog.prompt

import com.galtedor.vana.chat.DmRepository
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.ui.base.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Single

class SendPromptDmViewModel(private val promptRepository: DmRepository) : BaseViewModel() {

    /**
     * Emits hasUnread's result unchanged; the caller decides what that means for sending.
     */
    fun observeCanSend(): Single<Boolean> {
        return promptRepository
                .hasUnread()
                .subscribeOnIoAndObserveOnMainThread()
    }

    fun sendPrompt(chatRoomId: String, prompt: UserPrompt, message: CharSequence): Completable {
        return promptRepository
                .sendPrompt(chatRoomId, prompt, message)
                .ignoreElement()
                .ioToMain()
    }
}
