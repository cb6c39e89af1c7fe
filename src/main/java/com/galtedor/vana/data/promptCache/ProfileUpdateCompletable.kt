/*
 * Drives one optimistic profile edit per subscription. It snapshots the cached profile, writes the
 * edited copy when the request is subscribed, clears the pending flag on success, and on failure
 * hands the error to RollbackOnErrorConsumer, which may restore the snapshot and always fails the
 * emitter.
 */
package com.galtedor.vana.data.promptCache

import com.galtedor.vana.data.user.dto.SavedMyProfile
import com.galtedor.vana.data.userPrompt.dto.RespPrompt
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal class ProfileUpdateCompletable(
    private val repo: PromptRepositoryImpl,
    private val completable: Completable,
    private val mapper: (SavedMyProfile) -> List<RespPrompt?>
) : CompletableOnSubscribe {

    override fun subscribe(e: CompletableEmitter) {
        // This is read once per subscription, before the optimistic write, so a rollback restores
        // the profile exactly as it was beforehand.
        val profile = repo.profileStore.cachedProfile

        completable
            .doOnSubscribe(MarkPendingConsumer(
                repo = repo,
                profile = profile,
                mapper = mapper
            ))
            .subscribe(ClearPendingAction(
                repo = repo,
                emitter = e
            ), RollbackOnErrorConsumer(
                repo = repo,
                profile = profile,
                emitter = e
            ))
    }
}
