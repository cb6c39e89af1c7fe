/*
 * Loads profiles, gender identities and prompt forms from the injected repositories and converts
 * them to model objects through the UserProfileMapper conversions. For the user's own profile, it
 * zips the saved profile with the current field definitions for the chosen edit mode. It then
 * rebuilds the basic, keyword and intro field lists from those definitions, merging each one with
 * the matching saved field: saved values win and the definition fills the gaps. Gender identities
 * are fetched once and kept in memory after the first success. Prompt categories are returned
 * sorted by title and prompt forms by id.
 */
package com.galtedor.vana.userprofile

import com.galtedor.vana.data.common.dto.CustomisableIconDto
import com.galtedor.vana.data.common.dto.RespCustomisableIcon
import com.galtedor.vana.data.user.dto.ProfileSectionType
import com.galtedor.vana.data.user.dto.RespMyProfile
import com.galtedor.vana.data.user.dto.SavedMyProfile
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldSelectionForm
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldSelectionItem
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldTextForm
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldTextItem
import com.galtedor.vana.data.userInfoField.dto.UserInformationFieldFormTypeDto
import com.galtedor.vana.data.userInfoField.dto.UserInformationFieldValueTypeDto
import com.galtedor.vana.data.prefs.UserRepository
import com.galtedor.vana.data.media.MediaRepository
import com.galtedor.vana.data.metasetting.MetaApi
import com.galtedor.vana.data.promptCache.PromptRepository
import com.galtedor.vana.data.userinfofield.UserInfoFieldsRepository
import com.galtedor.vana.mapper.profile.UserProfileMapper
import com.galtedor.vana.model.sign.GenderIdentitiesItem
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.model.user.prompt.UserPromptFormCategory
import timber.log.Timber

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.Subject

open class UserProfileRepository(
        private val mediaRepository: MediaRepository,
        private val profileApi: UserRepository,
        private val promptApi: PromptRepository,
        private val userInfoFieldApi: UserInfoFieldsRepository,
        private val metaApi: MetaApi
) : ProfileProvider, UserProfileMapper {

    /**
     * Satisfies the UserProfileMapper contract by handing it the injected media repository.
     */
    override fun getMediaUriResolver(): MediaRepository = mediaRepository
    /**
     * Cached gender identities, set only after a successful fetch in getGenderIdentities; it is
     * checked with isInitialized before reading, since reading it uninitialised throws.
     */
    private lateinit var genderList: List<GenderIdentitiesItem>

    /**
     * Searches basic, then keywords, then intro for the saved field with this form id; the first
     * match wins, and null means no section holds it or the lists are null.
     */
    private fun findInformationField(profile: RespMyProfile, formId: UserInformationFieldFormTypeDto): RespUserInformationField? {
        return profile.informationFieldBasic?.find { it.form?.id == formId }
                ?: profile.informationFieldKeywords?.find { it.form?.id == formId }
                ?: profile.informationFieldIntro?.find { it.form?.id == formId }
    }

    /**
     * Combines a saved field with the current definition of the same form, preferring saved values
     * and filling null or empty ones from the definition. Returns null only when neither side
     * reports a value type; the caller then keeps the definition alone.
     */
    private fun mergeInformationField(
            savedField: RespUserInformationField,
            latestField: RespUserInformationField
    ): RespUserInformationField? {
        // The value type picks both the form class and the value shape below, and the casts
        // require both forms to be of the class that matches this type.
        val valueType = savedField.form?.valueType ?: latestField.form?.valueType ?: return null

        val newForm = when (valueType) {
            UserInformationFieldValueTypeDto.SELECTION -> mergeSelectionForm(
                    savedField.form as RespUserInformationFieldSelectionForm,
                    latestField.form as RespUserInformationFieldSelectionForm
            )
            UserInformationFieldValueTypeDto.TEXT -> mergeTextForm(
                    savedField.form as RespUserInformationFieldTextForm,
                    latestField.form as RespUserInformationFieldTextForm
            )
        }

        // Hidden state always comes from the saved field, never from the definition.
        val isHidden = savedField.isHidden

        // The value is typed Any?, so the helpers below cast it themselves and treat a value of
        // another shape as absent.
        val newValue = when (valueType) {
            UserInformationFieldValueTypeDto.SELECTION -> mergeSelectionItems(
                    savedField.value, latestField.value
            )
            UserInformationFieldValueTypeDto.TEXT -> mergeTextItem(
                    savedField.value, latestField.value
            )
        }

        return RespUserInformationField(newForm, isHidden, newValue)
    }

    /**
     * Merges icons field by field, with saved code and type winning and the definition's as
     * fallback; a code missing on both sides becomes an empty string and a missing type becomes
     * UNICODE.
     */
    private fun mergeCustomisableIcon(
            icon: RespCustomisableIcon?, latestIcon: RespCustomisableIcon?
    ): RespCustomisableIcon? {
        if (icon == null && latestIcon == null) {
            return null
        }

        return RespCustomisableIcon(
                icon?.code ?: latestIcon?.code ?: "",
                icon?.type ?: latestIcon?.type ?: CustomisableIconDto.UNICODE
        )
    }

    private fun mergeSelectionForm(
            savedForm: RespUserInformationFieldSelectionForm,
            latestForm: RespUserInformationFieldSelectionForm
    ): RespUserInformationFieldSelectionForm {
        val id = savedForm.id ?: latestForm.id
        val typeValue = savedForm.valueType ?: latestForm.valueType
        val icon = mergeCustomisableIcon(savedForm.icon, latestForm.icon)
        // Zero or negative saved bounds count as unset, so a saved min of 0 with a definition min
        // of 2 gives 2; empty saved titles and names fall back the same way.
        val minOption = savedForm.min?.takeIf { it > 0 } ?: latestForm.min
        val maxOption = savedForm.max?.takeIf { it > 0 } ?: latestForm.max
        val title = savedForm.title?.takeIf { it.isNotEmpty() } ?: latestForm.title
        val subtitle = savedForm.name?.takeIf { it.isNotEmpty() } ?: latestForm.name
        val isRequired = savedForm.isRequired ?: latestForm.isRequired

        // items
        val items = mergeSelectionItems(savedForm.items, latestForm.items)

        return RespUserInformationFieldSelectionForm(
                id, typeValue, icon, minOption, maxOption, title, subtitle, isRequired, items
        )
    }

    /**
     * Merges selection items by id: saved items keep their order and text, taking the definition's
     * text only when their own is null, then definition items whose ids were not saved are
     * appended. For example, saved [a, b] and definition [b, c] give [a, b, c]; appended items
     * follow hash map iteration order, which need not match the definition's order.
     */
    private fun mergeSelectionItems(savedItems: Any?, latestItems: Any?): List<RespUserInformationFieldSelectionItem> {
        if (savedItems == null && latestItems == null) {
            return emptyList()
        } else {
            // Unchecked casts: an input that is not a list becomes empty, and element types are
            // not checked here.
            val ourItems = savedItems as? List<RespUserInformationFieldSelectionItem> ?: emptyList()
            val serverItems = latestItems as? List<RespUserInformationFieldSelectionItem> ?: emptyList()

            val result = mutableListOf<RespUserInformationFieldSelectionItem>()

            // merge saved items
            val serverItemsMap = hashMapOf<Any?, RespUserInformationFieldSelectionItem>().apply {
                // If the definition repeats an id, only the last item with that id is kept.
                serverItems.forEach { put(it.id, it) }
            }
            ourItems.forEach { savedItem ->
                val serverItem = serverItemsMap[savedItem.id]?.also {
                    serverItemsMap.remove(savedItem.id)
                }

                result.add(RespUserInformationFieldSelectionItem(
                        savedItem.id,
                        savedItem.text ?: serverItem?.text
                ))
            }

            // append new items
            serverItemsMap.entries.forEach { entry -> entry.value.also { result.add(it) } }

            return result
        }
    }

    /**
     * Follows the same precedence rules as mergeSelectionForm and adds the multi-line flag; text
     * forms carry no items.
     */
    private fun mergeTextForm(
            savedForm: RespUserInformationFieldTextForm,
            latestForm: RespUserInformationFieldTextForm
    ): RespUserInformationFieldTextForm {
        val id = savedForm.id ?: latestForm.id
        val typeValue = savedForm.valueType ?: latestForm.valueType
        val icon = mergeCustomisableIcon(savedForm.icon, latestForm.icon)
        val minOption = savedForm.min?.takeIf { it > 0 } ?: latestForm.min
        val maxOption = savedForm.max?.takeIf { it > 0 } ?: latestForm.max
        val title = savedForm.title?.takeIf { it.isNotEmpty() } ?: latestForm.title
        val subtitle = savedForm.name?.takeIf { it.isNotEmpty() } ?: latestForm.name
        val isMultiLine = savedForm.multiLine ?: latestForm.multiLine
        val isRequired = savedForm.isRequired ?: latestForm.isRequired

        return RespUserInformationFieldTextForm(
                id, typeValue, icon, minOption, maxOption, title, subtitle, isMultiLine, isRequired
        )
    }

    /**
     * Builds one text item whose text and formatted text each come from the saved item when
     * non-null, else from the definition. Returns null only when both inputs are null, and an
     * input of another type counts as absent.
     */
    private fun mergeTextItem(savedText: Any?, latestText: Any?): RespUserInformationFieldTextItem? {
        if (savedText == null && latestText == null) {
            return null
        }

        val ourTextItem = savedText as? RespUserInformationFieldTextItem
        val serverTextItem = latestText as? RespUserInformationFieldTextItem

        return RespUserInformationFieldTextItem(
                ourTextItem?.text ?: serverTextItem?.text,
                ourTextItem?.formattedText ?: serverTextItem?.formattedText
        )
    }

    /**
     * Fetches a peer's profile through the user repository and converts it with toPeerProfile.
     */
    override fun getPeerProfileOf(userId: String, isBlockedUser: Boolean): Single<PeerProfile> {
        return profileApi.getPeerProfile(userId, isBlockedUser)
                .map { toPeerProfile(it) }
    }

    /**
     * Both sources use the same isForced flag and are zipped, so the result fails if either one
     * fails. The field definitions decide which fields appear and in which section, so saved
     * fields without a definition are dropped.
     */
    override fun getMyProfile(isForced: Boolean, subscriber: Subject<MyProfile>?, editMode: UserInfoEditMode): Single<MyProfile> {
        val ourProfile = profileApi.getMyProfile(isForced)
        val fields = when(editMode) {
            UserInfoEditMode.SIGN_UP -> userInfoFieldApi.getFieldsForSignUp(isForced)
            UserInfoEditMode.PROFILE_EDIT -> userInfoFieldApi.getFieldsForProfileEdit(isForced)
        }

        // Asserts that data is non-null, so a saved profile without data fails the Single with a
        // NullPointerException.
        return Single.zip(ourProfile, fields, BiFunction { profileResp: SavedMyProfile, fields: List<RespUserInformationField> ->
            val profile = profileResp.data!!

            // organize fields
            val savedBasic = mutableListOf<RespUserInformationField>()
            val savedKeyword = mutableListOf<RespUserInformationField>()
            val savedIntro = mutableListOf<RespUserInformationField>()

            fields.forEach { field ->
                val formId = field.form?.id

                // A definition without a form id cannot be matched or placed, so it is logged and
                // skipped.
                if (formId == null) {
                    Timber.w("Form id is not found in: %s", field)
                    return@forEach
                }

                // select saved field list
                val savedFieldList = when (formId.scope) {
                    // The form id's scope chooses the target section; any other scope is logged
                    // and the definition skipped.
                    ProfileSectionType.PROFILE_BASIC -> savedBasic
                    ProfileSectionType.PROFILE_KEYWORD -> savedKeyword
                    ProfileSectionType.PROFILE_INTRO -> savedIntro
                    else -> {
                        Timber.w("Unable to determine user info scope of formId(%s)", formId)
                        return@forEach
                    }
                }

                // add saved field list
                findInformationField(profile, formId)?.let {
                    // A saved field is merged with the definition; if no saved field exists or the
                    // merge returns null, the definition is kept as it is.
                    mergeInformationField(it, field)
                }.let {
                    // Each section keeps the order of the definitions, not the order of the saved
                    // profile.
                    savedFieldList.add(it ?: field)
                }
            }

            // merge response
            profileResp.copy(data = profile.copy(
                    informationFieldBasic = savedBasic,
                    informationFieldKeywords = savedKeyword,
                    informationFieldIntro = savedIntro))
                // pass data to converter
        }).map {
            // Pushes the converted profile to the optional subject before the Single emits it.
            toMyProfile(it).apply {
                subscriber?.onNext(this)
            }
        }
    }

    /**
     * Only a successful fetch is cached; calls made before the first fetch completes each start
     * their own fetch, and a failure caches nothing.
     */
    override fun getGenderIdentities(): Single<List<GenderIdentitiesItem>> {
        return if (::genderList.isInitialized) {
            Single.just(genderList)
        } else {
            metaApi.fetchGenderIdentities()
                    .map(GenderListMapper)
                    .doOnSuccess { genderList = it }
        }
    }

    /**
     * Categories are sorted by the string form of their titles.
     */
    override fun getPromptFormCategories(withMeta: Boolean): Single<List<UserPromptFormCategory>> {
        return promptApi.getFormCategories(withMeta)
                .map {
                    it.map(this::toPromptCategory)
                            .sortedWith(UserPromptFormCategoryComparator())
                }
    }

    /**
     * Forms in the category are sorted by id.
     */
    override fun getPromptFormsByCategoryId(withMeta: Boolean, categoryId: String): Single<List<UserPromptForm>> {
        return promptApi.getFormsByCategoryId(withMeta, categoryId)
                .map {
                    it.map(this::toPromptForm)
                            .sortedWith(UserPromptFormComparator())
                }
    }
}
