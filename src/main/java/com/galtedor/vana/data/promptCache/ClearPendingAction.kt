/*
 * When a profile update's request completes, clears the store's update-pending flag first and only
 * then completes the outer emitter.
 */
package com.galtedor.vana.data.promptCache

import io.reactivex.CompletableEmitter
import io.reactivex.functions.Action

internal class ClearPendingAction(
    private val repo: PromptRepositoryImpl,
    private val emitter: CompletableEmitter
) : Action {

    override fun run() {
        repo.profileStore.clearUpdatePendingFlag()
        emitter.onComplete()
    }
}
