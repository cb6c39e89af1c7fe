/*
 * Sends one edited user information field to the server and serves the field definitions used by
 * sign-up and by profile editing. On subscription, saveFields snapshots the cached profile, writes
 * an optimistic copy of the edit into that cache while the request starts, then clears the pending
 * flag on success or writes the snapshot back on an HTTP client error. Building the optimistic
 * copy reads the field definitions from the local sign-up or profile-edit source, so an edit whose
 * field is absent there is logged and skipped. The two field getters delegate to separate caching
 * stores that share the API source and Gson.
 */
package com.galtedor.vana.data.userinfofield

import com.google.gson.Gson
import com.galtedor.vana.data.common.dto.ReqGraphQlInput
import com.galtedor.vana.data.prefs.source.local.MyProfileStore
import com.galtedor.vana.data.user.dto.ProfileSectionType
import com.galtedor.vana.data.user.dto.SavedMyProfile
import com.galtedor.vana.data.userInfoField.dataSrc.local.ProfEditInfoFieldLocalDataSource
import com.galtedor.vana.data.userInfoField.dataSrc.local.SavedUserInfoFieldProfEdit
import com.galtedor.vana.data.userInfoField.dataSrc.local.SavedUserInfoFieldSignUp
import com.galtedor.vana.data.userInfoField.dataSrc.local.SignUpInfoFieldLocalDataSource
import com.galtedor.vana.data.userInfoField.dataSrc.remote.UserInfoFieldApiDataSource
import com.galtedor.vana.data.userInfoField.dto.ReqUserInformationFieldSelectionType
import com.galtedor.vana.data.userInfoField.dto.ReqUserInformationFieldTextType
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldSelectionForm
import com.galtedor.vana.data.userInfoField.dto.UserInformationField
import com.galtedor.vana.data.userinfofield.UserInfoFieldsRepository.FieldsPurpose
import com.galtedor.vana.util.http.HttpErrors
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import timber.log.Timber

class UserInfoFieldRepositoryImpl(
    gson: Gson,
    private val apiDataSource: UserInfoFieldApiDataSource,
    private val signUpSource: SignUpInfoFieldLocalDataSource,
    private val profEditSource: ProfEditInfoFieldLocalDataSource,
    private val profileCache: MyProfileStore
) : UserInfoFieldsRepository {

    /**
     * Both stores use the same API source and Gson but keep their data in different local sources.
     */
    private val signUpStore = SignUpFieldsRepository(
        apiDataSource, gson, signUpSource, getCacheConfig())

    private val profEditStore = ProfileEditFieldsRepository(
        apiDataSource, gson, profEditSource, getCacheConfig())

    // --------------------------------------------------------
    // Apply user change
    // --------------------------------------------------------

    override fun saveFields(userField: UserInformationField, purpose: FieldsPurpose): Completable =
        Completable.create(UpdateFieldCompletable(userField, purpose))

    /**
     * Each subscription to the Completable returned by saveFields runs subscribe again, so
     * subscribing twice sends two requests, each with its own snapshot.
     */
    private inner class UpdateFieldCompletable(
        private val userField: UserInformationField,
        private val purpose: FieldsPurpose
    ) : CompletableOnSubscribe {

        override fun subscribe(e: CompletableEmitter) {
            // This snapshot is taken before any temporary edit and is what ErrorAction writes back
            // on rollback.
            val profile = profileCache.cachedProfile

            // doOnSubscribe runs saveTemporaryEdit when the request is subscribed, so the cache
            // shows the edit before the server answers.
            apiDataSource.updateUserInformationField(ReqGraphQlInput(userField))
                .doOnSubscribe(SaveEditOnSubscribe(profile))
                .subscribe(CompleteAction(e), ErrorAction(profile, e))
        }

        private inner class SaveEditOnSubscribe(
            private val profile: SavedMyProfile
        ) : Consumer<Disposable> {

            override fun accept(it: Disposable) {
                saveTemporaryEdit(profile, userField, purpose)
            }
        }

        private inner class CompleteAction(
            private val emitter: CompletableEmitter
        ) : Action {

            override fun run() {
                // Clearing the flag that updateProfileSection set marks the cached profile as
                // matching the server again.
                profileCache.clearUpdatePendingFlag()
                emitter.onComplete()
            }
        }

        private inner class ErrorAction(
            private val profile: SavedMyProfile,
            private val emitter: CompletableEmitter
        ) : Consumer<Throwable> {

            override fun accept(t: Throwable) {
                // Restore the profile cached before the temporary edit
                if (HttpErrors.isHttpClientError(t)) {
                    profileCache.write(profile)
                }

                emitter.onError(t)
            }
        }
    }

    private fun saveTemporaryEdit(
        profile: SavedMyProfile,
        userField: UserInformationField,
        purpose: FieldsPurpose
    ) {
        // Any failure here, such as null profile data, an unknown field or a failed cast, is
        // logged and swallowed, so the server request still proceeds.
        try {
            val data = profile.data!!

            val fields = when (purpose) {
                FieldsPurpose.SIGN_UP -> signUpSource.get().data.orEmpty()
                FieldsPurpose.PROFILE_EDIT -> profEditSource.get().data.orEmpty()
            }

            // The field must appear in the local definitions for this purpose; if it does not, the
            // exception is caught below and the edit is skipped.
            if (fields.none { it.form?.id == userField.fieldId }) {
                throw UnsupportedOperationException(
                    "Scope rule has been changed. App update required!")
            }

            val scope = userField.fieldId.scope
            val section = when (scope) {
                ProfileSectionType.PROFILE_KEYWORD -> data.informationFieldKeywords
                ProfileSectionType.PROFILE_BASIC -> data.informationFieldBasic
                ProfileSectionType.PROFILE_INTRO -> data.informationFieldIntro
            }

            // Example: for a section of three fields where the match is at index 1, the new field
            // replaces it at index 1; with no match, idx is -1 and it is appended at index 3.
            // Copying into a new ArrayList leaves the cached list unchanged.
            val idx = section?.indexOfFirst { it.form?.id == userField.fieldId } ?: -1
            val sectionList: ArrayList<RespUserInformationField> = section?.let {
                ArrayList(it)
            } ?: ArrayList()

            if (idx == -1) {
                sectionList.add(buildUpdatedField(userField, purpose))
            } else {
                sectionList.removeAt(idx)
                sectionList.add(idx, buildUpdatedField(userField, purpose))
            }

            updateProfileSection(profile, userField.fieldId.scope, sectionList)

        } catch (e: Throwable) {
            Timber.i(e, "Skip saving temporary edit:")
        }
    }

    private fun buildUpdatedField(
        userField: UserInformationField,
        purpose: FieldsPurpose
    ): RespUserInformationField {

        // The definitions are read again here; saveTemporaryEdit has already checked that first
        // will find a match.
        val fields = when (purpose) {
            FieldsPurpose.SIGN_UP -> signUpSource.get().data.orEmpty()
            FieldsPurpose.PROFILE_EDIT -> profEditSource.get().data.orEmpty()
        }

        val fieldDef = fields.first { it -> it.form?.id == userField.fieldId }
        val newValue = when (userField) {
            is ReqUserInformationFieldSelectionType -> {
                val form = fieldDef.form as RespUserInformationFieldSelectionForm
                // Keeps the form's items whose id was selected, in form order: items A, B, C with
                // selected ids [C, A] give [A, C]. Null items give an empty list.
                form.items?.filter { item -> userField.selectionValueItemIds.orEmpty().any { id -> id == item.id } } ?: emptyList<com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldSelectionItem>()
            }
            is ReqUserInformationFieldTextType -> userField.textValue
        }

        // The definition is copied so its form is kept and only visibility and value change.
        return fieldDef.copy(
            isHidden = userField.isHidden,
            value = newValue
        )
    }

    private fun updateProfileSection(
        profile: SavedMyProfile,
        sectionType: ProfileSectionType,
        list: List<RespUserInformationField>
    ) {
        val data = profile.data!!
        // Only the section named by the field's scope is replaced; the other two sections keep
        // their lists.
        val section = data.run {
            when (sectionType) {
                ProfileSectionType.PROFILE_KEYWORD ->
                    copy(informationFieldKeywords = list)

                ProfileSectionType.PROFILE_BASIC ->
                    copy(informationFieldBasic = list)

                ProfileSectionType.PROFILE_INTRO ->
                    copy(informationFieldIntro = list)
            }
        }

        // Setting isUpdatePending marks the cached profile as holding an unconfirmed edit until
        // CompleteAction clears the flag.
        profileCache.write(
            profile.copy(
                isUpdatePending = true,
                storedAt = LocalDateTime.now(ZoneOffset.UTC),
                data = section
            )
        )
    }

    // --------------------------------------------------------
    // Gets
    // --------------------------------------------------------

    override fun getFieldsForSignUp(refresh: Boolean): Single<List<RespUserInformationField>> =
        signUpStore.getData(refresh).map(SignUpFieldsMapper)

    override fun getFieldsForProfileEdit(refresh: Boolean): Single<List<RespUserInformationField>> =
        profEditStore.getData(refresh).map(ProfEditFieldsMapper)

    /**
     * Null data from either store becomes an empty list, so subscribers never receive null.
     */
    private object SignUpFieldsMapper : Function<SavedUserInfoFieldSignUp, List<RespUserInformationField>> {
        override fun apply(t: SavedUserInfoFieldSignUp): List<RespUserInformationField> = t.data.orEmpty()
    }

    private object ProfEditFieldsMapper : Function<SavedUserInfoFieldProfEdit, List<RespUserInformationField>> {
        override fun apply(t: SavedUserInfoFieldProfEdit): List<RespUserInformationField> = t.data.orEmpty()
    }
}
