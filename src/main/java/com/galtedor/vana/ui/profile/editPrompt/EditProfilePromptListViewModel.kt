/*
 * Supplies the prompt list screen with data. Categories come directly from the prompt repository.
 * Forms for a category are filtered against the user's current profile. Both Singles do their work
 * on the IO thread and deliver on the main thread.
 */
package com.galtedor.vana.ui.profile.editPrompt

import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.model.user.prompt.UserPromptFormCategory
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles

class EditProfilePromptListViewModel(
        private val promptRepository: ProfileEditor,
        private val profileRepository: MyProfileSource
) : BaseViewModel() {

    fun loadFormCategories(): Single<List<UserPromptFormCategory>> {
        return promptRepository.getPromptFormCategories()
                .subscribeOnIoAndObserveOnMainThread()
    }

    fun searchForms(categoryId: String): Single<List<UserPromptForm>> {
        // The zip waits for both sources; if the profile stream completes empty, singleOrError
        // fails the whole search.
        return Singles.zip(
                profileRepository.profileStream().take(1).singleOrError(),
                promptRepository.getPromptFormsByCategoryId(false, categoryId)
        ).map { (profile, forms) ->
            // Keep only the forms the user has not answered yet
            val answeredPromptFormIds = profile.prompts.map { it.form.id }
            // Example: the profile has answered forms A and B, and the category returns A and C,
            // so only C is returned.
            forms.filter { form -> !answeredPromptFormIds.contains(form.id) }
        }.subscribeOnIoAndObserveOnMainThread()
    }
}
