/*
 * Writes profile edits to the backing repositories and, after each successful write, pushes a
 * profile refresh to refreshTarget so listeners reload. Reads come from the UserProfileRepository
 * superclass, which receives the same repositories. The StateManager interface is delegated to
 * delegate, whose manageStates wraps the profile and info-field requests under a named key.
 * Refresh callbacks are attached with doOnComplete or doOnSuccess, so a failed request emits its
 * error without any refresh. deleteAccount and saveGender send no refresh.
 */
package com.galtedor.vana.userprofile

import com.galtedor.vana.data.content.dto.ReqUpdateContentsPosition
import com.galtedor.vana.data.media.ContentRepository
import com.galtedor.vana.data.media.MediaRepository
import com.galtedor.vana.data.metasetting.MetaApi
import com.galtedor.vana.data.prefs.UserRepository
import com.galtedor.vana.data.promptCache.PromptRepository
import com.galtedor.vana.data.userInfoField.dto.ReqUserInformationFieldSelectionType
import com.galtedor.vana.data.userInfoField.dto.ReqUserInformationFieldTextType
import com.galtedor.vana.data.userPrompt.dto.ReqDeleteMyPrompt
import com.galtedor.vana.data.userPrompt.dto.ReqUpdateMyPrompt
import com.galtedor.vana.data.userinfofield.UserInfoFieldsRepository
import com.galtedor.vana.state.StateManager
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.push.PushMessageFactory.sendDefaultProfile
import com.galtedor.vana.push.PushMessageFactory.sendProfile
import com.galtedor.vana.model.content2.ReviewableContent
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.sign.GenderIdentitiesItem
import com.galtedor.vana.model.user.EditableMyProfile
import com.galtedor.vana.model.user.UserLocation
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldValues
import com.galtedor.vana.model.user.information.UserInfoTextFieldValue
import com.galtedor.vana.model.user.prompt.EditableUserPrompt
import io.reactivex.Completable

class UserRepositoryImpl(
    mediaRepository: MediaRepository,
    private val userRepository: UserRepository,
    private val promptRepository: PromptRepository,
    private val metaApi: MetaApi,
    private val userInfoApi: UserInfoFieldsRepository,
    private val contentApi: ContentRepository,
    private val refreshTarget: PushMessageSink,
    private val delegate: StateManager = StateManager.Factory.create()
) :
    UserProfileRepository(
        mediaRepository,
        userRepository,
        promptRepository,
        userInfoApi,
        metaApi
    ),
    ProfileEditor, StateManager by delegate {
    override fun promptAnswer(
        suid: String,
        index: Int,
        prompt: EditableUserPrompt
    ): Completable {
        // The answer is sent as text, together with the chosen form id and the slot index.
        return promptRepository.updateMyPrompt(suid, ReqUpdateMyPrompt(index, prompt.form.id, prompt.answer.toString()))
            .doOnComplete {
                sendDefaultProfile(refreshTarget, this)
            }
    }

    override fun saveProfile(userLocation: UserLocation): Completable {
        // The value emitted by the Single is discarded; callers only learn of completion or error.
        return userRepository.updateLocation(toReqUpdateLocation(userLocation))
            .doOnSuccess { sendDefaultProfile(refreshTarget, this) }
            .flatMapCompletable { Completable.complete() }
    }


    override fun saveContent(userContent: ReviewableContent): Completable {
        // Deletes the content by its id. A null id throws from this call itself rather than
        // through the Completable.
        return contentApi.deleteById(userContent.id!!)
            .doOnComplete { sendDefaultProfile(refreshTarget, this) }
    }

    override fun saveMedia(contentList: List<UserContentMedia>): Completable {
        // The ids are sent in list order as the new content positions. A null id in any item
        // throws here, synchronously.
        return contentApi.updateContentsPosition(ReqUpdateContentsPosition(contentList.map { it.id!! }))
            .doOnComplete { sendDefaultProfile(refreshTarget, this) }
    }

    override fun updateProfile(data: EditableMyProfile): Completable {
        var editableProfileRequest = toReqUpdateProfile(data)

        // Tracks this request under the key request-profile-update in the delegated StateManager.
        return manageStates(
            userRepository.updateProfile(
                editableProfileRequest
            ),
            "request-profile-update"
        ).doOnSuccess { res ->
            val updatedProfile = toMyProfile(res)
            // The server's response, mapped to a MyProfile, is pushed instead of the default
            // refresh, so listeners get the saved values directly.
            sendProfile(refreshTarget, this, updatedProfile)
        }.flatMapCompletable { Completable.complete() }
    }


    override fun selectItem(
        index: Int
    ): Completable {
        // Deletes the prompt at the given index.
        return promptRepository.deleteMyPrompt(ReqDeleteMyPrompt(index = index))
            .doOnComplete {
                sendDefaultProfile(refreshTarget, this)
            }
    }

    override fun deleteAccount(): Completable {
        return userRepository.deleteMe()
    }

    override fun completeSignUp(): Completable {
        return userRepository.signUpComplete()
            .doOnComplete { sendDefaultProfile(refreshTarget, this) }
    }

    override fun saveGender(identitiesItem: GenderIdentitiesItem): Completable {
        return metaApi.setThirdGenderIdentity(identitiesItem.id)
    }

    override fun saveInfoField(field: AbstractUserInfoField, userMode: UserInfoEditMode): Completable {
        // The when is exhaustive over TEXT and SELECTION. The value cast must match the form type,
        // or a ClassCastException is thrown before any request is made.
        val userInformationField = when (field.form.type) {
            AbstractUserInfoFieldForm.FormType.TEXT -> {
                val formType = toFormType(field.form.id)
                val infoField = field.value as UserInfoTextFieldValue
                ReqUserInformationFieldTextType(formType, field.isHidden, infoField.text.toString())
            }
            AbstractUserInfoFieldForm.FormType.SELECTION -> {
                val formType = toFormType(field.form.id)
                val infoField = field.value as UserInfoSelectionFieldValues
                // Only the ids of the selected items are sent, in list order; an empty selection
                // sends an empty list.
                val selected = infoField.items.map { it.id }
                ReqUserInformationFieldSelectionType(formType, field.isHidden, selected)
            }
        }

        // userMode picks the fields purpose sent with the save.
        return manageStates(
            userInfoApi.saveFields(userInformationField, toFieldsPurpose(userMode)),
            "request-field-update"
        ).doOnComplete { sendDefaultProfile(refreshTarget, this) }
    }
}
