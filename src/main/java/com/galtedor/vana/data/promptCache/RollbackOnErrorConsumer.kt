/*
 * Handles a failed profile update by writing the snapshot profile back only for HTTP client
 * errors, then always passing the error on to the emitter.
 */
package com.galtedor.vana.data.promptCache

import com.galtedor.vana.data.user.dto.SavedMyProfile
import com.galtedor.vana.util.http.isHttpClientError
import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer

internal class RollbackOnErrorConsumer(
    private val repo: PromptRepositoryImpl,
    private val profile: SavedMyProfile,
    private val emitter: CompletableEmitter
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // For any other error, the optimistic profile stays stored with its pending flag still
        // set.
        if (e.isHttpClientError()) {
            repo.profileStore.write(profile)
        }

        emitter.onError(e)
    }
}
