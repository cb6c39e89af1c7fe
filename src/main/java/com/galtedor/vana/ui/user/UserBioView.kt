/*
 * Edits the user's bio text and returns it as an editable info field. onSubscribe must run first:
 * it stores the field, applies its size limit, fills the editor and shows the maximum count. Until
 * then, refreshState returns early on every keystroke. Each text change resets the indicators to
 * their normal colours, updates the counter from countTokens and tells the fetch listener whether
 * the text differs from the stored value. showError turns the indicators to the error colour and
 * shows the message until the next edit restores them.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.information.UserInfoTextField
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import timber.log.Timber

class UserBioView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr),
    ErrorView,
    EmsLimitView,
    KeyboardUtils,
    InfoFieldSubscriber<UserInfoTextField>,
    InfoFieldSource,
    FieldController {

    init {
        View.inflate(context, R.layout.view_user_bio, this)

        // RxTextView.textChanges emits the current text on subscription as well as on each edit,
        // so the counter is filled at once. Before onSubscribe, that first refreshState call does
        // nothing.
        RxTextView.textChanges(findViewById(ViewIds.etUserBio))
            .subscribe(
                {
                    refreshState()
                    applyIndicatorColors(true)

                    val charCount = countTokens(it)
                    findViewById<TextView>(ViewIds.vIndicatorTextCount).text = charCount.toString()
                },
                Timber::e,
            )
        // Errors from the text stream go to Timber::e instead of ending the app.
        showKeyboardOnLayout(findViewById(ViewIds.etUserBio))
    }

    private lateinit var field: UserInfoTextField

    private var fetchListener: FetchEnableListener? = null

    override var maxEmsDisposable: Disposable? = null

    override fun onSubscribe(field: UserInfoTextField) {
        this.field = field

        // Only the upper bound of sizeRange is used. For example, a range of 0..300 caps the
        // editor and also shows 300 as the maximum below.
        bindEmsLimit(findViewById(ViewIds.etUserBio), field.form.sizeRange.last)

        val bio = field.value.text
        findViewById<AppCompatEditText>(ViewIds.etUserBio).setText(bio)
        refreshState()

        findViewById<TextView>(ViewIds.vIndicatorMaxTextCount).text = field.form.sizeRange.last.toString()
    }

    /**
     * Starts from a fresh editable copy of the stored field, forces it visible, writes the editor
     * text into it (an empty string if the editor has none) and runs validateField on it. Since
     * field is lateinit, onSubscribe must have run first.
     */
    override fun getInfoField(): AbstractUserInfoField
        {
            val bio = findViewById<AppCompatEditText>(ViewIds.etUserBio).text?.toString() ?: ""

            return field.toEditable().also {
                it.isHidden = false
                it.value.text = bio
                validateField(it)
            }
        }

    val scope: UserInfoSection = UserInfoSection.USER_INFORMATION

    override fun getInfoContext(): UserInfoField = UserInfoField.BIO

    override fun setOnFetchEnableListener(listener: FetchEnableListener?) {
        fetchListener = listener
    }

    override fun showError(t: Throwable, errorMessage: CharSequence) {
        applyIndicatorColors(false)
        findViewById<TextView>(ViewIds.vIndicatorError).text = errorMessage
    }

    private fun refreshState() {
        if (!::field.isInitialized) return

        applyTextColor(findViewById(ViewIds.etUserBio), false)

        // Enablement is always reported as true here. Whether the text differs from the stored bio
        // is reported separately through onFetchEnableReset.
        fetchListener?.onFetchEnableChanged(true)
        notifyTextChanged()
    }

    private fun applyIndicatorColors(enabled: Boolean) {
        val resources = context.resources

        // In the error state every accent resolves to sunsetorange. In the normal state the editor
        // text, underline and counters each get their own colour, and the error text is hidden.
        val textAccentColor = ResourcesCompat.getColor(resources, if (enabled) R.color.violet else R.color.sunsetorange, null)
        val indicatorAccentColor = ResourcesCompat.getColor(resources, if (enabled) R.color.nero else R.color.sunsetorange, null)
        val textIndicatorAccentColor = ResourcesCompat.getColor(resources, if (enabled) R.color.novel else R.color.sunsetorange, null)

        findViewById<AppCompatEditText>(ViewIds.etUserBio).setTextColor(textAccentColor)
        findViewById<View>(ViewIds.vIndicatorLine).setBackgroundColor(indicatorAccentColor)
        findViewById<TextView>(ViewIds.vIndicatorError).visibility = if (enabled) View.GONE else View.VISIBLE
        findViewById<TextView>(ViewIds.vIndicatorError).setTextColor(indicatorAccentColor)

        // Every child of the counter group is cast to TextView, so the group may contain only
        // TextViews or the cast fails.
        val indicatorTextCountView = findViewById<LinearLayout>(ViewIds.vgIndicatorTextCounts)
        for (i in 0 until indicatorTextCountView.childCount) {
            (indicatorTextCountView.getChildAt(i) as TextView).setTextColor(textIndicatorAccentColor)
        }
    }

    private fun notifyTextChanged() {
        val original = field.value.text
        val bio = findViewById<AppCompatEditText>(ViewIds.etUserBio).text.toString()
        // Compares the stored text with the editor text. With "hi" stored, typing "hi!" reports
        // true, and deleting back to "hi" reports false.
        fetchListener?.onFetchEnableReset(original != bio)
    }
}
