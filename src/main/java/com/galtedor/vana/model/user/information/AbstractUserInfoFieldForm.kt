/*
 * Describes the form behind a user information field: its identifier, icon, kind, whether it is
 * required and its allowed size range. Template turns a min and max pair into that range, so
 * Template(1, 3) gives 1..3.
 */
package com.galtedor.vana.model.user.information

import android.os.Parcelable
import com.galtedor.vana.model.CustomisableIcon
import com.galtedor.vana.model.Identifiable
import kotlin.ranges.IntRange

interface AbstractUserInfoFieldForm : Identifiable<UserInfoField>, Parcelable {
    val icon: CustomisableIcon
    val type: FormType
    val isRequired: Boolean

    val sizeRange : IntRange

    enum class FormType {
        SELECTION,
        TEXT,
        ;
    }

    companion object {
        abstract class Template(min: Int, max: Int) : AbstractUserInfoFieldForm {
            override val sizeRange = min..max
        }
    }
}
