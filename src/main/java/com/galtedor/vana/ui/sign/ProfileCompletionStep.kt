/*
 * Works out which onboarding step a profile still needs by checking its data in a fixed priority
 * order and returning the first step whose data is absent or incomplete. Each constant pairs a
 * step with the profile section and question kind it edits. resolve checks the steps in the same
 * order the constants are declared. It returns null once every check passes, which means there is
 * nothing left to complete.
 */
package com.galtedor.vana.ui.sign

import com.galtedor.vana.model.user.QuestionType
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.util.LocaleUtils

enum class ProfileCompletionStep(val scope: UserInfoSection, val dataType: QuestionType) {
    SERVICE_AGREEMENT(UserInfoSection.SERVICE_AGREEMENT, QuestionType.SERVICE_AGREEMENT),
    NAME(UserInfoSection.BASIC_INFORMATION, QuestionType.TEXT),
    BIRTH_DATE(UserInfoSection.BASIC_INFORMATION, QuestionType.DATE_TIME),
    GENDER(UserInfoSection.BASIC_INFORMATION, QuestionType.CHOICE_SINGLE),
    DISCOVER_GENDER(UserInfoSection.BASIC_INFORMATION, QuestionType.CHOICE_MULTIPLE),
    JOB(UserInfoSection.USER_INFORMATION, QuestionType.TEXT),
    EDUCATION(UserInfoSection.USER_INFORMATION, QuestionType.TEXT),
    PROFILE_IMAGE(UserInfoSection.BASIC_INFORMATION, QuestionType.MEDIA_PHOTO),
    PROFILE_VIDEO(UserInfoSection.BASIC_INFORMATION, QuestionType.MEDIA_VIDEO),
    PROMPT(UserInfoSection.PROMPT, QuestionType.PROMPT);

    companion object {
        /**
         * Text forms count as missing when the field, its value or its text is null, or when the
         * text is empty. Every other form counts as missing when its selected item count falls
         * outside form.sizeRange.
         */
        private fun isFieldMissing(profile: MyProfile, field: UserInfoField): Boolean {
            val profileField = profile.getInformationField(field) ?: return true
            if (profileField.form.type == AbstractUserInfoFieldForm.FormType.TEXT) {
                val textField = profileField.asTextField?.value ?: return true
                val text = textField.text ?: return true

                return text.isEmpty()
            } else {
                val selectionField = profileField.asSelectionField
                // A field with no selection value counts as zero items, so any range that starts
                // at 1 or more treats it as missing.
                val itemSize = selectionField?.value?.items?.size ?: 0

                // For example, with sizeRange 1..3, zero items or four items are both missing,
                // while two items pass.
                return !profileField.form.sizeRange.contains(itemSize)
            }
        }

        fun resolve(profile: MyProfile, serviceAgreed: Boolean): ProfileCompletionStep? {
            return when {
                // The agreement step applies only when LocaleUtils.isKorean() is true, so other
                // locales skip it even when serviceAgreed is false.
                !serviceAgreed && LocaleUtils.isKorean() ->
                    SERVICE_AGREEMENT
                profile.nickname.isEmpty() ->
                    NAME
                profile.birthYear == null ->
                    BIRTH_DATE
                profile.gender == null ->
                    GENDER
                profile.genderPreference == null ->
                    DISCOVER_GENDER

                isFieldMissing(profile, UserInfoField.JOB) -> JOB
                isFieldMissing(profile, UserInfoField.EDUCATION) -> EDUCATION

                profile.images.isEmpty() ->
                    PROFILE_IMAGE
                profile.videos.isEmpty() ->
                    PROFILE_VIDEO
                // Prompts are checked last, so this step is reached only after every earlier field
                // is present.
                profile.hasOnlyDefaultPrompts ->
                    PROMPT
                else ->
                    null
            }
        }
    }
}
