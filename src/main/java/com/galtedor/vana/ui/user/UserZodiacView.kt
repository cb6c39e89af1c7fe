/*
 * Edits the zodiac sign field with the same pattern as the smoking field: a tag list plus a
 * visibility switch, reported to a FetchEnableListener. onSubscribe has to run before anything
 * else. It keeps the field, copies its items into selectedItems, sets the switch from isHidden,
 * and attaches the tags with a callback that records each new selection. Validity depends on the
 * selection count, while "changed" means the tags or hidden flag differ from the field.
 * getInfoField packs the current state into a validated, edited field.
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

class UserZodiacView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UserInfoView(context, attrs, defStyleAttr), InfoFieldSubscriber<UserInfoSelectionField>, InfoFieldSource, ErrorView, FieldController, KeyboardUtils {

    /**
     * Each access runs findViewById; nothing is cached.
     */
    private val vUnderline: UserInfoUnderline
        get() = findViewById(R.id.vUnderline)
    private val vVisibleSwitch: VisibleSwitch
        get() = findViewById(R.id.vVisibleSwitch)
    private val rvZodiac: RecyclerView
        get() = findViewById(R.id.rvZodiac)

    override fun getInfoContext(): UserInfoField = UserInfoField.ZODIAC_SIGN
    val scope: UserInfoSection = UserInfoSection.USER_INFORMATION

    private lateinit var field: UserInfoSelectionField
    private var selectedItems: List<UserInfoSelectionFieldValues.Item> = emptyList()
    private var fetchListener: FetchEnableListener? = null

    init {
        // A visibility flip with the same tags is still a change, so the switch triggers the
        // change check.
        vVisibleSwitch.setOnStateChangeListener(object : VisibleSwitch.OnStateChangeListener {
            override fun onStateChanged(state: VisibleSwitch.SwitchState) {
                notifyChanged(selectedItems)
            }
        })
        // Only the edit layout shrinks the error text style.
        if (viewScope == UserInfoView.UserInfoViewMode.EDIT) {
            vUnderline.setErrorTextSize(R.style.Body13)
        }
        hideKeyboard(this)
    }

    override val signUpLayoutId: Int get() {
        return R.layout.view_user_zodiac
    }

    override val editLayoutId: Int get() {
        return R.layout.view_user_zodiac_for_edit
    }

    override fun showError(error: Throwable, message: CharSequence) {
        vUnderline.inError = true
        vUnderline.errorText = message
    }

    override fun onSubscribe(selectionField: UserInfoSelectionField) {
        field = selectionField
        selectedItems = field.value.items

        // Reflects the stored hidden flag so the first change check starts from "unchanged".
        vVisibleSwitch.state = VisibleSwitch.SwitchState.fromHidden(selectionField.isHidden)

        TagFieldAttacher.attach(
            rvZodiac,
            selectionField.form.items,
            selectionField.form.sizeRange.last,
            selectionField.value.items,
            object : TagFieldAttacher.SelectionListener {
                override fun onSelectionChanged(selected: List<UserInfoSelectionFieldValues.Item>) {
                    // onItemsChanged reads only its argument, so updating selectedItems afterwards
                    // doesn't alter the result.
                    onItemsChanged(selected)
                    selectedItems = selected
                }
            }
        )
        // Pushes the starting enable state without waiting for a tap.
        onItemsChanged(selectionField.value.items)
    }

    override fun getInfoField(): AbstractUserInfoField {
        // The selection list is emptied and refilled from selectedItems, and the hidden flag is
        // taken from the switch, so the field mirrors what is on screen.
        val it = field.toEditable().apply {
            value.items.clear()
            value.items.addAll(selectedItems)
            isHidden = vVisibleSwitch.state.isHidden
        }
        // Validation runs on every call, just before the field is handed out.
        validateField(it)
        return it
    }

    override fun setOnFetchEnableListener(listener: FetchEnableListener) {
        fetchListener = listener
    }

    private fun onItemsChanged(selected: List<UserInfoSelectionFieldValues.Item>) {
        // Before onSubscribe, field is unset and the call is a no-op.
        if (!::field.isInitialized) return
        // For a range of 1..1, exactly one sign is valid; zero or two are not.
        val validate = field.form.sizeRange.contains(selected.size)
        fetchListener?.onFetchEnableChanged(validate)
        notifyChanged(selected)
    }

    private fun notifyChanged(selected: List<UserInfoSelectionFieldValues.Item>) {
        if (!::field.isInitialized) return
        // The comparison is order-sensitive, element by element. A different hidden flag is enough
        // on its own.
        val isChanged = field.value.items != selected ||
                field.isHidden != vVisibleSwitch.state.isHidden
        fetchListener?.onFetchEnableReset(isChanged)
    }

}
