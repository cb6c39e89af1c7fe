/*
 * Edits the user's pet selection as a set of tags plus a visibility switch. It tells a
 * FetchEnableListener whether the selection count is allowed and whether anything differs from the
 * loaded field. onSubscribe must run first: it stores the field, seeds selectedItems and the
 * switch, and attaches the tag list to rvPets, whose callback keeps selectedItems current.
 * Selection changes and switch toggles both end in updateFetchEnable, which compares against the
 * stored field. getInfoField builds an editable copy from selectedItems and the switch state.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.R
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.information.UserInfoSelectionField
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldValues
import com.galtedor.vana.ui.widget.VisibleSwitch

class UserPetView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : UserInfoView(context, attrs, defStyleAttr), InfoFieldSubscriber<UserInfoSelectionField>, InfoFieldSource, ErrorView, FieldController, KeyboardUtils {

    val scope = UserInfoSection.USER_INFORMATION
    override fun getInfoContext(): UserInfoField = UserInfoField.PET
    override val editLayoutId: Int get() = R.layout.view_user_pet_for_edit
    override val signUpLayoutId: Int get() = R.layout.view_user_pet

    /**
     * Looked up by id on each access instead of being cached in a field.
     */
    private val rvPets: RecyclerView get() = findViewById(R.id.rvPets)
    private val vUnderline: UserInfoUnderline get() = findViewById(R.id.vUnderline)
    private val vVisibleSwitch: VisibleSwitch get() = findViewById(R.id.vVisibleSwitch)

    private var fetchEnableListener: FetchEnableListener? = null
    private lateinit var field: UserInfoSelectionField
    /**
     * Replaced as a whole on each selection change rather than mutated, so it can be compared with
     * field.value.items by equality.
     */
    private var selectedItems: List<UserInfoSelectionFieldValues.Item> = emptyList()

    init {
        // Toggling visibility alone can make the field differ from what was loaded, so the
        // modified check reruns with the current selection.
        vVisibleSwitch.setOnStateChangeListener(object : VisibleSwitch.OnStateChangeListener {
            override fun onStateChanged(state: VisibleSwitch.SwitchState) {
                updateFetchEnable(selectedItems)
            }
        })

        if (viewScope == UserInfoView.UserInfoViewMode.EDIT) vUnderline.setErrorTextSize(R.style.Body13)

        hideKeyboard(this)
    }

    override fun setOnFetchEnableListener(listener: FetchEnableListener?) {
        fetchEnableListener = listener
    }

    override fun onSubscribe(field: UserInfoSelectionField) {
        this.field = field
        selectedItems = field.value.items
        vVisibleSwitch.state = VisibleSwitch.SwitchState.fromHidden(field.isHidden)
        // maxCount comes from the top of sizeRange, so a range of 1..3 caps the selection at three
        // tags.
        TagFieldAttacher.attach(
                /* recyclerView = */ rvPets,
                /* items = */ field.form.items,
                /* maxCount = */ field.form.sizeRange.last,
                /* initialSelectedItems = */ field.value.items,
                /* onSelectionChangeListener = */ object : TagFieldAttacher.SelectionListener {
            override fun onSelectionChanged(list: List<UserInfoSelectionFieldValues.Item>) {
                selectedItems = list
                validateSelection(list)
            }
        })
        // Validates right away so the listener has a state before any tap; loading zero items with
        // a range of 1..3 reports false.
        validateSelection(field.value.items)
    }

    /**
     * field is lateinit, so calling this before onSubscribe throws
     * UninitializedPropertyAccessException.
     */
    override fun getInfoField(): AbstractUserInfoField {
        val editField = field.toEditable()
        // The copy's item list is emptied and refilled from selectedItems, in the order they were
        // selected.
        editField.value.items.clear()
        editField.value.items.addAll(selectedItems)
        editField.isHidden = vVisibleSwitch.state.isHidden
        validateField(editField)
        return editField
    }

    override fun showError(error: Throwable, text: CharSequence) {
        vUnderline.inError = true
        vUnderline.errorText = text
    }

    private fun updateFetchEnable(items: List<UserInfoSelectionFieldValues.Item>) {
        // The switch listener can fire before onSubscribe has stored a field.
        if (!this::field.isInitialized) return

        // List equality is order-sensitive, so the same tags chosen in a different order count as
        // a modification.
        val isSelectionModified = field.value.items != items
        val isVisibilityModified = field.isHidden != vVisibleSwitch.state.isHidden

        fetchEnableListener?.onFetchEnableReset(isSelectionModified || isVisibilityModified)
    }

    private fun validateSelection(items: List<UserInfoSelectionFieldValues.Item>) {
        if (!this::field.isInitialized) return

        // With sizeRange 1..3, zero items gives false, two gives true and four gives false.
        fetchEnableListener?.onFetchEnableChanged(
                field.form.sizeRange.contains(items.size)
        )
        // Validity is reported first, then whether anything changed from the loaded field.
        updateFetchEnable(items)
    }

}
