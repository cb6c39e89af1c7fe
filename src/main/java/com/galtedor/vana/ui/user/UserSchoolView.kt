/*
 * Edits the user's school as free text with a visibility switch. It tells a FetchEnableListener
 * whether the text fits the field's size range and whether the text or the visibility differ from
 * the loaded field. Text changes run validateText, which checks the range and then
 * updateFetchEnable, and they also clear the error underline. Switch toggles go straight to
 * updateFetchEnable. onSubscribe stores the field, fills and validates the text and binds the
 * length limit; until it runs, both checks return early. getInfoField copies the field with the
 * current text and visibility.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.galtedor.vana.R
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.information.UserInfoTextField
import com.galtedor.vana.ui.widget.VisibleSwitch
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.Disposable
import timber.log.Timber

class UserSchoolView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : UserInfoView(context, attrs, defStyleAttr), InfoFieldSubscriber<UserInfoTextField>, InfoFieldSource,
        ErrorView, EmsLimitView, FieldController, KeyboardUtils {

    val scope = UserInfoSection.USER_INFORMATION
    override fun getInfoContext(): UserInfoField = UserInfoField.EDUCATION
    override val editLayoutId: Int get() = R.layout.view_user_school_for_edit
    override val signUpLayoutId: Int get() = R.layout.view_user_school

    private val etUserSchool: AppCompatEditText get() = findViewById(R.id.etUserSchool)
    private val vUnderline: UserInfoUnderline get() = findViewById(R.id.vUnderline)
    private val vVisibleSwitch: VisibleSwitch get() = findViewById(R.id.vVisibleSwitch)

    private var fetchEnableListener: FetchEnableListener? = null
    private lateinit var field: UserInfoTextField

    override var maxEmsDisposable: Disposable? = null

    init {
        // RxBinding's textChanges emits the current text on subscribe; at this point field is not
        // yet set, so validateText returns early. Each edit also clears any error shown by
        // showError.
        etUserSchool.textChanges()
                .subscribe(
                        {
                            validateText(it)
                            vUnderline.inError = false
                        },
                        Timber::e
                )
        vVisibleSwitch.setOnStateChangeListener(object : VisibleSwitch.OnStateChangeListener {
            override fun onStateChanged(state: VisibleSwitch.SwitchState) {
                updateFetchEnable()
            }
        })

        if (viewScope == UserInfoView.UserInfoViewMode.EDIT) vUnderline.setErrorTextSize(R.style.Body13)

        // This view takes typed input, so the keyboard is requested for the text box once layout
        // happens.
        showKeyboardOnLayout(etUserSchool)
    }

    override fun setOnFetchEnableListener(listener: FetchEnableListener?) {
        fetchEnableListener = listener
    }

    override fun onSubscribe(field: UserInfoTextField) {
        this.field = field

        val isHidden = field.isHidden
        vVisibleSwitch.state = VisibleSwitch.SwitchState.fromHidden(isHidden)

        val text = field.value.text
        // The text is filled in and validated at once so the listener learns whether the loaded
        // value is acceptable.
        etUserSchool.setText(text)
        validateText(text)

        // The limit passed to bindEmsLimit is the top of the field's sizeRange.
        bindEmsLimit(etUserSchool, field.form.sizeRange.last)
    }

    override fun getInfoField(): AbstractUserInfoField {
        // A null Editable becomes an empty string, so the saved text is never null.
        val text = etUserSchool.text?.toString().orEmpty()
        val isHidden = vVisibleSwitch.state.isHidden
        val editField = field.toEditable()
        editField.isHidden = isHidden
        editField.value.text = text
        validateField(editField)
        return editField
    }

    override fun showError(error: Throwable, text: CharSequence) {
        vUnderline.inError = true
        vUnderline.errorText = text

        // Besides the underline, the switch and text box switch to their error colours; the next
        // validateText switches them back.
        applySwitchColors(vVisibleSwitch, true)
        applyTextColor(etUserSchool, true)
    }

    private fun updateFetchEnable() {
        if (!this::field.isInitialized) return
        // This local shadows the property and holds only the value, while this.field is still used
        // for isHidden.
        val field = this.field.value

        val modifiedVisibility = this.field.isHidden

        // A plain string comparison against the loaded text: "abc" versus "abc " with a trailing
        // space counts as modified.
        val modifiedText = etUserSchool.text.toString()
        val isTextModified = if (field.text == modifiedText) {
            false
        } else {
            true
        }

        // True when the switch no longer matches the loaded isHidden.
        val isVisibilityModified = if (modifiedVisibility == vVisibleSwitch.state.isHidden) false else true
        fetchEnableListener?.onFetchEnableReset(isTextModified || isVisibilityModified)
    }

    private fun validateText(text: CharSequence) {
        if (!this::field.isInitialized) return

        // Normal colours are restored before the check, undoing what showError applied.
        applySwitchColors(vVisibleSwitch, false)
        applyTextColor(etUserSchool, false)

        // The range is checked against countTokens(text) rather than the raw character count.
        fetchEnableListener?.onFetchEnableChanged(this.field.form.sizeRange.contains(countTokens(text)))
        updateFetchEnable()

    }

}
