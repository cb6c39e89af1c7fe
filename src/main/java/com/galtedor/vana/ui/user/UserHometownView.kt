/*
 * Edits the hometown text of the user-information section, with a switch that sets whether the
 * value is hidden. onSubscribe supplies the UserInfoTextField, which seeds the text, the switch
 * and the input limit; text and switch events before that are ignored. Each text change checks the
 * token count against the field's sizeRange to enable fetching. Both text and switch changes
 * report whether the edit differs from the field. getInfoField returns an editable copy with the
 * current values, and showError marks the underline, switch and text as in error.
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
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import timber.log.Timber

class UserHometownView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : UserInfoView(context, attrs, defStyleAttr), InfoFieldSubscriber<UserInfoTextField>, InfoFieldSource, ErrorView,
    EmsLimitView,
    FieldController, KeyboardUtils {

    override var maxEmsDisposable: Disposable? = null

    val scope: UserInfoSection
        get() = UserInfoSection.USER_INFORMATION

    override fun getInfoContext(): UserInfoField
        = UserInfoField.HOMETOWN

    private lateinit var field: UserInfoTextField

    /**
     * These views are looked up by id as non-null types on every access. Both the sign-up and edit
     * layouts must therefore contain all three ids.
     */
    private val etUserHometown: AppCompatEditText
        get() = findViewById<AppCompatEditText>(R.id.etUserHometown)

    private val vUnderline: UserInfoUnderline
        get() = findViewById<UserInfoUnderline>(R.id.vUnderline)

    private val vVisibleSwitch: VisibleSwitch
        get() = findViewById<VisibleSwitch>(R.id.vVisibleSwitch)

    override val signUpLayoutId: Int
        get() = R.layout.view_user_hometown

    override val editLayoutId: Int
        get() = R.layout.view_user_hometown_for_edit

    private var fetchEnableListener: FetchEnableListener? = null

    init {

        // RxTextView emits the current text on subscription as well; that first call returns early
        // because field is not yet set.
        RxTextView.textChanges(etUserHometown)
                .subscribe(
                        {
                            updateValidation(it)
                            // Any edit clears an underline error set by showError.
                            vUnderline.inError = false
                        }, Timber::e
                )

        vVisibleSwitch.setOnStateChangeListener(object : VisibleSwitch.OnStateChangeListener {
            override fun onStateChanged(newState: VisibleSwitch.SwitchState) {
                refreshEditState()
            }
        })

        if (viewScope == UserInfoView.UserInfoViewMode.EDIT) {
            // Edit mode uses a smaller style for the error text.
            vUnderline.setErrorTextSize(R.style.Body13)
        }

        showKeyboardOnLayout(etUserHometown)
    }

    private fun refreshEditState() {
        // The switch can be tapped before onSubscribe supplies the field.
        if (!::field.isInitialized) {
            return
        }
        val currentIsHidden = field.isHidden
        val currentValue = field.value.text

        // A stored shown value with unchanged text but the switch now set to hidden still reports
        // a change, because the visibility differs.
        val newIsHidden = vVisibleSwitch.state.isHidden
        val newValue = etUserHometown.text.toString()

        fetchEnableListener?.onFetchEnableReset(currentValue != newValue || currentIsHidden != newIsHidden)
    }

    private fun updateValidation(text: CharSequence) {
        if (!::field.isInitialized) {
            return
        }

        vVisibleSwitch.bindErrorState(false)
        applyTextColor(etUserHometown, false)

        // With a sizeRange of 1..50, a token count of 0 or 51 disables fetching.
        val fetchEnabled = field.form.sizeRange.contains(countTokens(text))
        fetchEnableListener?.onFetchEnableChanged(fetchEnabled)

        refreshEditState()
    }

    override fun onSubscribe(field: UserInfoTextField) {
        this.field = field

        // The upper bound of sizeRange is passed as the input limit.
        bindEmsLimit(etUserHometown, field.form.sizeRange.last)

        vVisibleSwitch.state = VisibleSwitch.SwitchState.fromHidden(field.isHidden)

        val text = field.value.text
        etUserHometown.setText(text)

        // Reports the fetch and change state for the seeded text.
        updateValidation(text)
    }

    override fun getInfoField(): AbstractUserInfoField {
        // Null editor text falls back to an empty string.
        val text = etUserHometown.text?.toString() ?: ""
        return field.toEditable().also {
            with(it) {
                isHidden = vVisibleSwitch.state.isHidden
                value.text = text
            }
            // The copy is passed through validateField before it is returned.
            validateField(it)
        }
    }

    override fun setOnFetchEnableListener(fetchEnableListener: FetchEnableListener) {
        this.fetchEnableListener = fetchEnableListener
    }

    /**
     * The error marks remain until the next text change. That change clears the underline and,
     * once field is set, resets the switch and text color.
     */
    override fun showError(throwable: Throwable, message: CharSequence) {
        vUnderline.inError = true
        vUnderline.errorText = message

        vVisibleSwitch.bindErrorState(true)
        applyTextColor(etUserHometown, true)
    }
}
