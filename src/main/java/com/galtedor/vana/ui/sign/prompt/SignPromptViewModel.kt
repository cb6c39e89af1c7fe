/*
 * Turns the profile source and the profile editor into Rx streams for the sign-up prompt screens.
 * Editor writes come back as Completables delivered on the main thread. Reads subscribe on IO and
 * deliver on the main thread. The question forms offered are narrowed against the current profile.
 */
package com.galtedor.vana.ui.sign.prompt

import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.prompt.EditableUserPrompt
import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.model.user.prompt.UserPromptFormCategory
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles

class SignPromptViewModel constructor(
    private val profileRepository: MyProfileSource,
    private val promptRepository: ProfileEditor
) : BaseViewModel() {

    fun saveAnswer(categoryId: String, index: Int, prompt: EditableUserPrompt): Completable {
        return promptRepository.promptAnswer(categoryId, index, prompt).ioToMain()
    }

    /**
     * Hands the slot index to the editor's selectItem; the answer fragment calls this for its
     * delete action.
     */
    fun removeAnswer(index: Int): Completable {
        return promptRepository.selectItem(index).ioToMain()
    }

    fun getPromptCategories(): Single<List<UserPromptFormCategory>> = promptRepository.getPromptFormCategories(false).subscribeOnIoAndObserveOnMainThread()

    fun getPromptForms(categoryId: String): Single<List<UserPromptForm>> {
        return Singles.zip(
            profileRepository.profileStream().take(1).singleOrError(),
            promptRepository.getPromptFormsByCategoryId(false, categoryId))
            .map { (profile, forms) ->
                // Leave out the forms the profile already has an answer for
                val promptFormIds = profile.prompts.map { it.form.id }
                // Only the first profile emission is used, so forms answered f1, f2 and category
                // forms f1, f3 leave only f3; if the stream completes empty, singleOrError fails
                // the Single.
                forms.filter { it.id !in promptFormIds }
            }.subscribeOnIoAndObserveOnMainThread()
    }

    fun getProfile(): Observable<MyProfile> {
        // Only profiles that differ by equals from the previous one reach subscribers such as the
        // answer list.
        return profileRepository.profileStream().distinctUntilChanged()
            .subscribeOnIoAndObserveOnMainThread()
    }
}
