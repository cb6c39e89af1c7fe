/*
 * Sends one prompt answer to ProfileEditor and gives the activity a Completable that completes
 * when the update finishes. The Completable is turned into a Single so it can go through
 * LoadingDialogFragment.showWithDataJob, then turned back into a Completable.
 */
package com.galtedor.vana.ui.profile.editPrompt

import androidx.fragment.app.FragmentManager
import com.galtedor.vana.rx.actOnSubscribeOnMainThreadAndObserveOnIoThread
import com.galtedor.vana.model.user.prompt.EditableUserPrompt
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import io.reactivex.Completable

class EditProfilePromptAnswerViewModel constructor(
    private val repository: ProfileEditor
) : BaseViewModel() {

    fun updateAnswer(fm: FragmentManager, id: String, index: Int, newPrompt: EditableUserPrompt): Completable {
        // Completion becomes a single Unit value, the form showWithDataJob takes.
        val updateSingle = repository.promptAnswer(id, index, newPrompt).toSingle { Unit }
            .actOnSubscribeOnMainThreadAndObserveOnIoThread()

        // An error from the update reaches the caller's error handler.
        return LoadingDialogFragment.showWithDataJob(fm, updateSingle)
                .flatMapCompletable { Completable.complete() }
    }
}
