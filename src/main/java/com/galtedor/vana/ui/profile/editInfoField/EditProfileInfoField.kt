/*
 * Maps each profile info field to the layout and edit view id of its edit screen, and finds a
 * screen either by its field or as the first field a profile has not filled in. The companion
 * functions scan the entries in declaration order, so the order of the constants decides which
 * screen each lookup returns.
 */
package com.galtedor.vana.ui.profile.editInfoField

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.galtedor.vana.R
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm
import com.galtedor.vana.model.user.information.UserInfoField

/**
 * 사용자 정보 항목을 변경할 수 있는 화면을 서비스에서 사용할 수 있게 끔
 * 화면 전환에 사용할 클래스.
 *
 * UserInfoContext 하나마다 화면이 하나 있다.
 */
@Suppress("unused")
enum class EditProfileInfoField(
    val userInfoContext: UserInfoField,
    @LayoutRes val layoutResId: Int,
    @IdRes val editViewId: Int
) {
    /**
     * Declaration order matters because findFirstMissing returns the earliest entry whose field is
     * missing, so NEIGHBOURHOOD is checked before BIO; every entry shares the same editViewId and
     * only the layout differs.
     */
    NEIGHBOURHOOD(UserInfoField.NEIGHBOURHOOD, R.layout.fragment_edit_info_field_live, R.id.vgEditProfileInfoFieldEditView),
    HOMETOWN(UserInfoField.HOMETOWN, R.layout.fragment_edit_info_field_hometown, R.id.vgEditProfileInfoFieldEditView),
    JOB(UserInfoField.JOB, R.layout.fragment_edit_info_field_job, R.id.vgEditProfileInfoFieldEditView),
    COMPANY(UserInfoField.COMPANY, R.layout.fragment_edit_info_field_company, R.id.vgEditProfileInfoFieldEditView),
    EDUCATION(UserInfoField.EDUCATION, R.layout.fragment_edit_info_field_school, R.id.vgEditProfileInfoFieldEditView),
    ZODIAC_SIGN(UserInfoField.ZODIAC_SIGN, R.layout.fragment_edit_info_field_zodiac, R.id.vgEditProfileInfoFieldEditView),
    DRINKING(UserInfoField.DRINKING, R.layout.fragment_edit_info_field_drink, R.id.vgEditProfileInfoFieldEditView),
    SMOKING(UserInfoField.SMOKING, R.layout.fragment_edit_info_field_smoke, R.id.vgEditProfileInfoFieldEditView),
    PET(UserInfoField.PET, R.layout.fragment_edit_info_field_pet, R.id.vgEditProfileInfoFieldEditView),
    BIO(UserInfoField.BIO, R.layout.fragment_edit_info_field_bio, R.id.vgEditProfileInfoFieldEditView);

    companion object {
        // 항목이 없거나, 값이 비어 있거나, 선택 개수가 허용 범위를 벗어나면 true
        private fun isMissing(profile: MyProfile, context: UserInfoField): Boolean {
            val field = profile.getInformationField(context) ?: return true
            // Only TEXT forms are checked by their text; every other form type is handled as a
            // selection and judged by its item count.
            return if (field.form.type == AbstractUserInfoFieldForm.FormType.TEXT) {
                field.asTextField?.value?.text.isNullOrEmpty()
            } else {
                // A missing selection value counts as zero items, so if sizeRange were 1..3, both
                // zero and four items would make the field missing.
                val size = field.asSelectionField?.value?.items?.size ?: 0
                size !in field.form.sizeRange
            }
        }

        /**
         * Returns null when every listed field is filled in and within range.
         */
        fun findFirstMissing(profile: MyProfile): EditProfileInfoField? {
            return values().firstOrNull { isMissing(profile, it.userInfoContext) }
        }

        /**
         * Returns null when no entry wraps the given field.
         */
        fun findByUserInfoContext(context: UserInfoField): EditProfileInfoField? {
            return values().firstOrNull { it.userInfoContext == context }
        }
    }
}
