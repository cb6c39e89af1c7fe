/*
 * Gives a selection field's values a mutable item list, which fromValues builds from existing
 * values.
 */
package com.galtedor.vana.model.user.information.editable

import android.os.Parcelable
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldValues
import kotlinx.parcelize.Parcelize

interface EditableUserInfoSelectionFieldValues : UserInfoSelectionFieldValues {

    override val items: MutableList<UserInfoSelectionFieldValues.Item>

    companion object {
        fun fromValues(selectionFieldValues: UserInfoSelectionFieldValues): EditableUserInfoSelectionFieldValues {
            // The items are copied into a new ArrayList, so adding or removing items never changes
            // the source list. The Item objects themselves stay shared.
            return Impl(ArrayList(selectionFieldValues.items))
        }

        @Parcelize
        private data class Impl(
            override val items: MutableList<UserInfoSelectionFieldValues.Item>
        ) : EditableUserInfoSelectionFieldValues, Parcelable
    }
}
