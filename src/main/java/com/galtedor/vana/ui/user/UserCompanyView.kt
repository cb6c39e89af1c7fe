/*
 * Edits the company text with a visibility switch. onSubscribe loads a UserInfoTextField into the
 * EditText and switch, and each later edit or switch tap reports to the FetchEnableListener.
 * getInfoField builds an edited copy from what is on screen. The lateinit field is the shared
 * state, and every callback returns early until onSubscribe has set it. The listener gets two
 * signals: onFetchEnableChanged says whether the text length fits the form's sizeRange, and
 * onFetchEnableReset says whether the input differs from the loaded field.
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

class UserCompanyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : UserInfoView(context, attrs, defStyleAttr),
        InfoFieldSubscriber<UserInfoTextField>,
        InfoFieldSource,
        ErrorView,
        EmsLimitView,
        FieldController,
        KeyboardUtils {

    val scope: UserInfoSection = UserInfoSection.USER_INFORMATION
    override fun getInfoContext() = UserInfoField.COMPANY
    private var fetchEnableListener: FetchEnableListener? = null
    override var maxEmsDisposable: Disposable? = null

    private lateinit var field: UserInfoTextField

    override val signUpLayoutId get() = R.layout.view_user_company
    override val editLayoutId get() = R.layout.view_user_company_for_edit

    init {
        // RxBinding's textChanges also emits the current text on subscribe. Any edit clears the
        // underline error that showError set.
        etUserCompany.textChanges()
            .subscribe({
                validateText(it)
                vUnderline.inError = false
            }, Timber::e)

        vVisibleSwitch.setOnStateChangeListener(object : VisibleSwitch.OnStateChangeListener {
            override fun onStateChanged(state: VisibleSwitch.SwitchState) {
                notifyIfChanged()
            }
        })

        if (viewScope == UserInfoView.UserInfoViewMode.EDIT) {
            vUnderline.setErrorTextSize(R.style.Body13)
        }

        showKeyboardOnLayout(etUserCompany)
    }

    override fun setOnFetchEnableListener(listener: FetchEnableListener?) {
        this.fetchEnableListener = listener
    }

    private fun notifyIfChanged() {
        // The switch can be tapped before onSubscribe supplies the field.
        if (!::field.isInitialized) return
        val fieldValue = field.value
        val fieldHidden = field.isHidden
        val currentValue = etUserCompany.text.toString()
        val currentHidden = vVisibleSwitch.state.isHidden
        // Reports true while text or visibility differs from the loaded field. For example, with
        // "Acme" loaded, typing "Acme2" gives true and deleting back to "Acme" gives false.
        fetchEnableListener?.onFetchEnableReset(fieldValue.text != currentValue || fieldHidden != currentHidden)
    }

    private fun validateText(text: CharSequence) {
        if (!::field.isInitialized) return

        // Resets the error colouring that showError applied, so each edit starts out as not in
        // error.
        applySwitchColors(vVisibleSwitch, false)
        applyTextColor(etUserCompany, false)

        val emCount = countTokens(text)
        // The range is inclusive. With sizeRange 1..30, an empty text counts 0 and disables
        // fetching.
        val fetchEnable = emCount in field.form.sizeRange
        fetchEnableListener?.onFetchEnableChanged(fetchEnable)
        notifyIfChanged()
    }

    override fun showError(t: Throwable, message: CharSequence) {
        vUnderline.inError = true
        vUnderline.errorText = message
        applySwitchColors(vVisibleSwitch, true)
        applyTextColor(etUserCompany, true)
    }

    override fun onSubscribe(field: UserInfoTextField) {
        // This must be assigned first: setText below fires textChanges, and validateText ignores
        // it unless field is set.
        this.field = field

        // Caps the input at the upper end of the form's sizeRange.
        bindEmsLimit(etUserCompany, field.form.sizeRange.last)

        vVisibleSwitch.state = VisibleSwitch.SwitchState.fromHidden(field.isHidden)

        val text = field.value.text
        etUserCompany.setText(text)
        // Validates the loaded text directly so the listener gets the initial enable state.
        validateText(text)

        etUserCompany.minEms = field.form.sizeRange.first
        etUserCompany.maxEms = field.form.sizeRange.last
    }

    /**
     * This must run after onSubscribe, or the lateinit field access throws. It edits a toEditable
     * copy, then checks it with validateField before returning it.
     */
    override fun getInfoField(): AbstractUserInfoField {
        val text = etUserCompany.text?.toString().orEmpty()
        val newField = field.toEditable().apply {
            isHidden = vVisibleSwitch.state.isHidden
            value.text = text
        }
        validateField(newField)
        return newField
    }

    /**
     * Each getter calls findViewById on every access instead of caching the view.
     */
    private val etUserCompany: AppCompatEditText get() = findViewById(R.id.etUserCompany)
    private val vUnderline: UserInfoUnderline get() = findViewById(R.id.vUnderline)
    private val vVisibleSwitch: VisibleSwitch get() = findViewById(R.id.vVisibleSwitch)
}
