/*
 * Writes the optimistic profile when the request completable is subscribed: the mapper builds the
 * edited prompt list from the snapshot profile, and saveProfile stores it marked as pending.
 */
package com.galtedor.vana.data.promptCache

import com.galtedor.vana.data.user.dto.SavedMyProfile
import com.galtedor.vana.data.userPrompt.dto.RespPrompt
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class MarkPendingConsumer(
    private val repo: PromptRepositoryImpl,
    private val profile: SavedMyProfile,
    private val mapper: (SavedMyProfile) -> List<RespPrompt?>
) : Consumer<Disposable> {

    /**
     * The Disposable argument is ignored; only the moment this runs matters.
     */
    override fun accept(t: Disposable?) {
        repo.saveProfile(profile = profile, updatedPrompts = mapper(profile))
    }
}
