/*
 * Edits the smoking field as a tag selection plus a visibility switch. It tells a
 * FetchEnableListener whether the choice is valid and whether it differs from the stored field.
 * onSubscribe must run first: it stores the field, seeds selectedItems, sets the switch and
 * attaches the tag list. The tag list's callback then keeps selectedItems current. Both tag
 * changes and switch flips lead to notifyChanged. getInfoField turns the current state into an
 * edited field and validates it.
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

class UserSmokingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UserInfoView(context, attrs, defStyleAttr), InfoFieldSubscriber<UserInfoSelectionField>, InfoFieldSource, ErrorView, FieldController, KeyboardUtils {

    /**
     * These child views are looked up on every access, not cached.
     */
    private val vUnderline: UserInfoUnderline
        get() = findViewById(R.id.vUnderline)
    private val vVisibleSwitch: VisibleSwitch
        get() = findViewById(R.id.vVisibleSwitch)
    private val rvSmoking: RecyclerView
        get() = findViewById(R.id.rvSmoking)

    override fun getInfoContext(): UserInfoField = UserInfoField.SMOKING
    val scope: UserInfoSection = UserInfoSection.USER_INFORMATION

    private lateinit var field: UserInfoSelectionField
    private var fetchListener: FetchEnableListener? = null
    private var selectedItems: List<UserInfoSelectionFieldValues.Item> = emptyList()

    init {
        // Flipping visibility alone can make the field count as changed, so the switch re-runs the
        // check with the current selection.
        vVisibleSwitch.setOnStateChangeListener(object : VisibleSwitch.OnStateChangeListener {
            override fun onStateChanged(state: VisibleSwitch.SwitchState) {
                notifyChanged(selectedItems)
            }
        })
        if (viewScope == UserInfoView.UserInfoViewMode.EDIT) {
            vUnderline.setErrorTextSize(R.style.Body13)
        }
        hideKeyboard(this)
    }

    override val signUpLayoutId: Int get() {
        return R.layout.view_user_smoking
    }

    override val editLayoutId: Int get() {
        return R.layout.view_user_smoking_for_edit
    }

    override fun showError(error: Throwable, message: CharSequence) {
        vUnderline.inError = true
        vUnderline.errorText = message
    }

    override fun onSubscribe(selectionField: UserInfoSelectionField) {
        field = selectionField
        selectedItems = field.value.items

        vVisibleSwitch.state = VisibleSwitch.SwitchState.fromHidden(selectionField.isHidden)

        // The form's upper size bound caps how many tags can be picked, and the stored items form
        // the initial selection.
        TagFieldAttacher.attach(
            rvSmoking,
            selectionField.form.items,
            selectionField.form.sizeRange.last,
            selectionField.value.items,
            object : TagFieldAttacher.SelectionListener {
                override fun onSelectionChanged(selected: List<UserInfoSelectionFieldValues.Item>) {
                    selectedItems = selected
                    onItemsChanged(selected)
                }
            }
        )
        // Reports validity and change state at once, before any user input.
        onItemsChanged(selectionField.value.items)
    }

    override fun getInfoField(): AbstractUserInfoField {
        // The result carries the on-screen tags and the switch's hidden flag in place of the
        // stored values.
        val it = field.toEditable().apply {
            value.items.clear()
            value.items.addAll(selectedItems)
            isHidden = vVisibleSwitch.state.isHidden
        }
        validateField(it)
        return it
    }

    override fun setOnFetchEnableListener(listener: FetchEnableListener) {
        fetchListener = listener
    }

    private fun onItemsChanged(selected: List<UserInfoSelectionFieldValues.Item>) {
        // Callbacks, such as the switch listener set in init, can come before onSubscribe assigns
        // field; they are dropped until then.
        if (!::field.isInitialized) return
        // Valid means the count lies in the form's range. For example, with range 1..3, no tags
        // gives false and two tags gives true.
        val validate = field.form.sizeRange.contains(selected.size)
        fetchListener?.onFetchEnableChanged(validate)
        notifyChanged(selected)
    }

    private fun notifyChanged(selected: List<UserInfoSelectionFieldValues.Item>) {
        if (!::field.isInitialized) return
        // List equality compares elements in order. A changed hidden flag alone also counts as a
        // change.
        val isChanged = field.value.items != selected ||
                field.isHidden != vVisibleSwitch.state.isHidden
        fetchListener?.onFetchEnableReset(isChanged)
    }

}
