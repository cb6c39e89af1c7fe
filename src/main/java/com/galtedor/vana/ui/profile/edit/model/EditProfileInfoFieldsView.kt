/*
 * Shows one tappable row per profile information field, each with a section title, the profile's
 * value or an empty-state message, and a hidden marker. Epoxy sets fields, myProfile and the click
 * callback, then calls bindFields. That method inflates item rows and records them in holders,
 * keyed by field, when needsRebind is set. On every bind it then reads each field's data from
 * myProfile, fills the row through its FieldItemHolder and attaches a click handler that reports
 * the field and its data.
 */
package com.galtedor.vana.ui.profile.edit.model

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galtedor.vana.R
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm.FormType
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldValues
import com.galtedor.vana.model.user.information.UserInfoTextFieldValue
import java.util.EnumMap
import kotlinx.android.synthetic.main.viewholder_edit_profile_info_field_item.view.*
import timber.log.Timber
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class EditProfileInfoFieldsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    // Item views are rebuilt only when a different list is set
    @set:ModelProp
    var fields: List<UserInfoField> = emptyList()
        set(value) {
            // Lists compare by content, so setting an equal list, e.g. [BIO, JOB] again, sets
            // needsRebind to false.
            needsRebind = value != field
            field = value
        }

    @set:ModelProp
    var myProfile: MyProfile = MyProfile.empty

    /**
     * Read when a row is tapped, not when bindFields runs, so a later setOnClick reaches the
     * existing rows.
     */
    private var onItemClick: ((UserInfoField, AbstractUserInfoField) -> Unit)? = null

    /* other fields */
    private var needsRebind = true
    /**
     * Maps each field to the holder of its row; bindFields needs an entry here for every element
     * of fields.
     */
    private val holders: EnumMap<UserInfoField, FieldItemHolder> = EnumMap(UserInfoField::class.java)

    init {
        inflate(context, R.layout.viewholder_edit_profile_info_fields, this)
        orientation = VERTICAL
    }

    @CallbackProp
    fun setOnClick(listener: ((UserInfoField, AbstractUserInfoField) -> Unit)?) {
        onItemClick = listener
    }

    @AfterPropsSet
    fun bindFields() {
        if (needsRebind) {
            // The first two children come from the inflated container layout and are kept; only
            // the per-field rows after them are removed, along with their holders.
            if (childCount > 2) {
                removeViews(2, childCount - 2)
                holders.clear()
            }
            val inflater = LayoutInflater.from(context)
            fields.forEach {
                val item = inflater.inflate(R.layout.viewholder_edit_profile_info_field_item, this, false)
                holders[it] = FieldItemHolder(item)
                addView(item)
            }
        }
        fields.forEach {
            val field = myProfile.getInformationField(it)
            // Throws IllegalArgumentException if no row was built for this field.
            val holder = requireNotNull(holders[it])
            holder.bind(it, field)
            // Replaced on each bind so the handler captures the data read from the current
            // myProfile.
            holder.itemView.setOnClickListener { _ ->
                if (field == null) {
                    // A field missing from the profile is only logged; onItemClick is not called.
                    Timber.w("No profile data for $it is found in this profile")
                } else {
                    this.onItemClick?.invoke(it, field)
                }
            }
        }
    }

    /**
     * Wraps one row view and fills its title, value and hidden-state text from a field and its
     * profile data.
     */
    private class FieldItemHolder(val itemView: View) {
        fun bind(field: UserInfoField, userInfo: AbstractUserInfoField?) {
            itemView.tvFieldItemTitle.setText(field.sectionTitleRes)
            val text = userInfo.valueText
            // A blank value shows the empty-state string and leaves the value view not activated,
            // so styles keyed to the activated state can tell the two cases apart.
            itemView.tvFieldItemValue.text = if (text.isEmpty()) itemView.context.getString(R.string.editprofile_empty_error) else text
            itemView.tvFieldItemValue.isActivated = text.isNotEmpty()
            // For null data the ?. call yields null, so the label is set to null and shows
            // nothing.
            itemView.tvFieldItemHiddenState.text = userInfo?.hiddenLabel(itemView.context)
        }

        private fun AbstractUserInfoField?.hiddenLabel(context: Context): CharSequence {
            if (this?.isHidden == true) {
                return context.getString(R.string.editprofile_answer_hidden)
            }
            return ""
        }

        /**
         * The when is an expression over the enum, so adding a UserInfoField constant without a
         * title here fails to compile.
         */
        private val UserInfoField.sectionTitleRes
            get() = when (this) {
                UserInfoField.BIO -> R.string.editprofile_section_aboutme
                UserInfoField.NEIGHBOURHOOD -> R.string.editprofile_section_neighborhood
                UserInfoField.HOMETOWN -> R.string.editprofile_section_hometown
                UserInfoField.JOB -> R.string.editprofile_section_job
                UserInfoField.COMPANY -> R.string.editprofile_section_company
                UserInfoField.EDUCATION -> R.string.editprofile_section_school
                UserInfoField.ZODIAC_SIGN -> R.string.editprofile_section_zodiac
                UserInfoField.DRINKING -> R.string.editprofile_section_drink
                UserInfoField.SMOKING -> R.string.editprofile_section_smoke
                UserInfoField.PET -> R.string.editprofile_section_pet
            }

        private val AbstractUserInfoField?.valueText: CharSequence
            get() {
                // Null data, or a form type other than TEXT or SELECTION, gives an empty string.
                // Selections are joined with the default separator, so items Cats and Dogs give
                // "Cats, Dogs". The casts throw ClassCastException if value does not match the
                // form type.
                return when (this?.form?.type) {
                    FormType.TEXT -> (value as UserInfoTextFieldValue).text
                    FormType.SELECTION -> (value as UserInfoSelectionFieldValues).items.joinToString {
                        it.text
                    }
                    else -> ""
                }
            }
    }


    companion object
}
