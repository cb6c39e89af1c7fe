/*
 * Lets the user edit the neighbourhood entry of their information, together with a visibility
 * switch. The UserInfoTextField given to onSubscribe is the saved baseline. Each edit or switch
 * flip re-checks the input against it and reports to the FetchEnableListener both whether the text
 * length fits the field's range and whether the input differs from the saved values. showError
 * colors the view until the next edit, and getInfoField returns a validated editable copy built
 * from the input. getInfoField needs onSubscribe to have run first, since field is lateinit.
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
import com.galtedor.vana.model.user.information.editable.EditableUserInfoTextField
import com.galtedor.vana.ui.user.exception.InvalidInfoFieldTextLengthException
import com.galtedor.vana.ui.user.exception.MissingMandatoryInfoFieldException
import com.galtedor.vana.ui.widget.VisibleSwitch
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import timber.log.Timber

class UserLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : UserInfoView(context, attrs, defStyleAttr), InfoFieldSubscriber<UserInfoTextField>, InfoFieldSource,
    ErrorView, EmsLimitView, FieldController, KeyboardUtils {

    /**
     * Receives the range and change signals; if it is null, they are computed and dropped.
     */
    private var fetchEnableListener: FetchEnableListener? = null
    override var maxEmsDisposable: Disposable? = null

    val scope: UserInfoSection = UserInfoSection.USER_INFORMATION
    override val signUpLayoutId: Int get() = R.layout.view_user_live
    override val editLayoutId: Int get() = R.layout.view_user_live_for_edit
    override fun getInfoContext(): UserInfoField = UserInfoField.NEIGHBOURHOOD

    private lateinit var field: UserInfoTextField

    private val etUserLive: AppCompatEditText
        get() = findViewById(R.id.etUserLive)

    private val vUnderline: UserInfoUnderline
        get() = findViewById(R.id.vUnderline)

    private val vVisibleSwitch: VisibleSwitch
        get() = findViewById(R.id.vVisibleSwitch)

    init {

        // The first emission comes at subscribe time, before any field exists, so only the line
        // that follows has an effect: it turns off the underline's default error state. Later
        // emissions also clear any error shown by showError.
        RxTextView.textChanges(etUserLive).subscribe({
            onTextChanged(it)
            vUnderline.inError = false
        }, Timber::e)

        vVisibleSwitch.onStateChangeListener = object : VisibleSwitch.OnStateChangeListener {
            override fun onStateChanged(state: VisibleSwitch.SwitchState) {
                // No guard is needed here because updateFetchEnable checks the field itself.
                updateFetchEnable()
            }
        }

        if (viewScope == UserInfoViewMode.EDIT) {
            // Edit mode sets the error message in the Body13 appearance.
            vUnderline.setErrorTextSize(R.style.Body13)
        }

        showKeyboardOnLayout(etUserLive)
    }

    private fun updateFetchEnable() {
        // Does nothing until onSubscribe has run, because field is lateinit and the switch listener
        // can fire earlier.
        if (!this::field.isInitialized) {
            return
        }
        val dbText = this.field.value.text
        val dbIsHidden = this.field.isHidden

        val text = etUserLive.text.toString()
        val isHidden = vVisibleSwitch.state.isHidden

        // Passes true if either the text or the hidden flag differs from the subscribed field. For
        // example, saved text "Soho" that is shown, with the input still "Soho" and the switch
        // unchanged, gives false.
        fetchEnableListener?.onFetchEnableReset(dbText != text || dbIsHidden != isHidden)
    }

    private fun onTextChanged(text: CharSequence) {
        // Text changes before a field has been subscribed are ignored
        if (!this::field.isInitialized) {
            return
        }

        // An edit removes the error colors that showError set on the switch and text.
        applySwitchColors(vVisibleSwitch, false)
        applyTextColor(etUserLive, false)

        val sink = this.field.form.sizeRange
        // The in-range check uses countTokens on the text against sizeRange; for example, a count
        // of 31 against 1..30 gives false.
        fetchEnableListener?.onFetchEnableChanged(countTokens(text) in sink)
        updateFetchEnable()
    }

    override fun showError(e: Throwable, errorMsg: CharSequence) {
        // This order lets the errorText setter see inError as true and make the message visible.
        vUnderline.inError = true
        vUnderline.errorText = errorMsg
        applySwitchColors(vVisibleSwitch, true)
        applyTextColor(etUserLive, true)
    }

    @Throws(InvalidInfoFieldTextLengthException::class, MissingMandatoryInfoFieldException::class)
    override fun getInfoField(): AbstractUserInfoField {

        // A missing editor text is treated as an empty string before validation.
        val etText = etUserLive.text?.toString() ?: ""
        val editable: EditableUserInfoTextField = this.field.toEditable()
        editable.isHidden = vVisibleSwitch.state.isHidden
        editable.value.text = etText
        // Throws one of the declared exceptions when the copy fails validation; nothing is
        // returned in that case.
        validateField(editable)
        return editable
    }

    override fun setOnFetchEnableListener(listener: FetchEnableListener?) {
        fetchEnableListener = listener
    }

    override fun onSubscribe(infoField: UserInfoTextField) {

        // Must come before setText, because the text-change handler only works once field is set.
        this.field = infoField

        vVisibleSwitch.state = VisibleSwitch.SwitchState.fromHidden(infoField.isHidden)

        etUserLive.setText(infoField.value.text)
        // setText also reaches onTextChanged through textChanges; this call still reports the new
        // baseline's range and change state.
        onTextChanged(infoField.value.text)
        // The editor limit comes from the top of sizeRange; for example, 0..40 gives 40.
        bindEmsLimit(etUserLive, infoField.form.sizeRange.last)
    }
}
