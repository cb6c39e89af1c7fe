/*
 * Lets the user choose drinking tags from a list, with a visibility switch. onSubscribe stores the
 * UserInfoSelectionField and hands the form's options and the current items to TagFieldAttacher.
 * Each selection callback updates selectedItems and revalidates. As in the text views, the
 * listener gets onFetchEnableChanged when the item count fits sizeRange and onFetchEnableReset
 * when the selection or visibility differs from the loaded field. getInfoField copies
 * selectedItems and the switch state into an editable copy of the field.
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

class UserDrinkingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UserInfoView(context, attrs, defStyleAttr),
        InfoFieldSubscriber<UserInfoSelectionField>,
        InfoFieldSource,
        ErrorView,
        FieldController,
        KeyboardUtils {

    val scope: UserInfoSection = UserInfoSection.USER_INFORMATION
    override fun getInfoContext() = UserInfoField.DRINKING

    private var fetchEnableListener: FetchEnableListener? = null

    override val signUpLayoutId get() = R.layout.view_user_drinking
    override val editLayoutId get() = R.layout.view_user_drinking_for_edit

    private lateinit var field: UserInfoSelectionField
    /**
     * Holds the live selection. It starts empty and is replaced by onSubscribe and by every
     * attacher callback. Switch taps and getInfoField read it.
     */
    private var selectedItems: List<UserInfoSelectionFieldValues.Item> = emptyList()

    init {
        vVisibleSwitch.setOnStateChangeListener(object : VisibleSwitch.OnStateChangeListener {
            override fun onStateChanged(state: VisibleSwitch.SwitchState) {
                notifyIfChanged(selectedItems)
            }
        })

        if (viewScope == UserInfoView.UserInfoViewMode.EDIT) {
            vUnderline.setErrorTextSize(R.style.Body13)
        }

        // The view has no text input, so the keyboard is hidden.
        hideKeyboard(this)
    }

    override fun setOnFetchEnableListener(listener: FetchEnableListener?) {
        this.fetchEnableListener = listener
    }

    private fun notifyIfChanged(currentSelectedItems: List<UserInfoSelectionFieldValues.Item>) {
        if (!::field.isInitialized) return

        val fieldFieldValues = field.value.items
        val fieldHidden = field.isHidden
        val currentHidden = vVisibleSwitch.state.isHidden
        // List equality is element by element and order matters. For example, loaded [a, b]
        // against selected [b, a] reports a change.
        fetchEnableListener?.onFetchEnableReset(fieldFieldValues != currentSelectedItems || fieldHidden != currentHidden)
    }

    private fun validateSelection(selected: List<UserInfoSelectionFieldValues.Item>) {
        if (!::field.isInitialized) return

        // The count must fall in the inclusive range. With sizeRange 1..3, clearing every tag
        // gives 0 and disables fetching.
        val fetchEnable = selected.size in field.form.sizeRange
        fetchEnableListener?.onFetchEnableChanged(fetchEnable)
        notifyIfChanged(selected)
    }

    override fun showError(t: Throwable, message: CharSequence) {
        vUnderline.inError = true
        vUnderline.errorText = message
    }

    override fun onSubscribe(field: UserInfoSelectionField) {
        this.field = field
        this.selectedItems = field.value.items
        // The switch starts from the stored hidden flag.
        vVisibleSwitch.state = VisibleSwitch.SwitchState.fromHidden(field.isHidden)
        val form = field.form
        // The attacher gets the option list, the maximum count from sizeRange.last, the initial
        // selection and a listener that feeds selectedItems.
        TagFieldAttacher
            .attach(rvDrinking, form.items, field.form.sizeRange.last, field.value.items,
                object : TagFieldAttacher.SelectionListener {
                    override fun onSelectionChanged(items: List<UserInfoSelectionFieldValues.Item>) {
                        this@UserDrinkingView.selectedItems = items
                        validateSelection(items)
                    }
                })

        // Validates the initial selection directly so the listener learns the starting state.
        validateSelection(field.value.items)
    }

    override fun getInfoField(): AbstractUserInfoField {
        // Clears and then refills the copy's items, so the result holds exactly the on-screen
        // selection.
        val newField = field.toEditable().apply {
            value.items.clear()
            value.items.addAll(selectedItems)
            isHidden = vVisibleSwitch.state.isHidden
        }
        validateField(newField)
        return newField
    }

    private val rvDrinking: RecyclerView get() = findViewById(R.id.rvDrinking)
    private val vUnderline: UserInfoUnderline get() = findViewById(R.id.vUnderline)
    private val vVisibleSwitch: VisibleSwitch get() = findViewById(R.id.vVisibleSwitch)
}
