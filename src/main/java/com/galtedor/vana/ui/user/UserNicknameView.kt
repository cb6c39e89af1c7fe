/*
 * Lets the user edit a nickname and checks its length on every text change. The trimmed text is
 * measured with countTokens, and the listener is told whether the length lies in 1..15 and whether
 * the text differs from the loaded nickname. onProfileLoaded fills the field and checks the length
 * once. getEditableProfile copies the loaded profile and sets the current text as its nickname.
 * showError marks the underline and recolours the text, and the next edit or read clears that
 * error state.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.model.user.EditableMyProfile
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.util.fromHtml
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.view_user_nickname.view.*

internal class UserNicknameView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MyProfileListener, EditableProfileSource,
        ErrorView, EmsLimitView, FieldController, KeyboardUtils {

    val scope = UserInfoSection.BASIC_INFORMATION
    override var maxEmsDisposable: Disposable? = null

    private var fetchEnableListener: FetchEnableListener? = null
    override fun setOnFetchEnableListener(onFetchEnableListener: FetchEnableListener) {
        fetchEnableListener = onFetchEnableListener
    }

    // Used as the baseline for change detection and as the source copied by getEditableProfile.
    private var profile: MyProfile = MyProfile.empty

    init {
        inflate(context, R.layout.view_user_nickname, this)
        etUserNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // NOP
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // NOP
            }

            override fun afterTextChanged(s: Editable?) {
                // Remove existing highlight
                applyTextColor(etUserNickname, false)

                // Length is measured on trimmed text, but the change check below compares the
                // untrimmed text. For example, "Bob " against a stored "Bob" counts as changed,
                // while its length is taken from "Bob".
                val nickname = etUserNickname.text?.trim()
                val length = countTokens(nickname)
                fetchEnableListener?.onFetchEnableChanged(isValidLength(length))
                fetchEnableListener?.onFetchEnableReset(profile.nickname != s?.toString())

                // Hide error UI
                vUnderline.inError = false
            }
        })
        showKeyboardOnLayout(etUserNickname)

        tvUserNicknameWarning.text = resources.getString(R.string.signup_noti_all).fromHtml()
    }

    override fun onProfileLoaded(newProfile: MyProfile) {
        // Assigned before setText, because setText fires afterTextChanged. That comparison must
        // see the new nickname so it reports no change.
        profile = newProfile
        etUserNickname.setText(newProfile.nickname)
        val length = countTokens(newProfile.nickname)
        fetchEnableListener?.onFetchEnableChanged(isValidLength(length))
        bindEmsLimit(etUserNickname, MAX_LENGTH_NICKNAME)
    }

    override fun getEditableProfile(): EditableMyProfile {
        // Reading the profile clears any error shown on the underline.
        vUnderline.inError = false
        return profile.toEditable().apply {
            // Null text becomes an empty string. The text is stored untrimmed.
            nickname = etUserNickname.text?.toString() ?: ""
        }
    }

    override fun showError(e: Throwable, suggestion: CharSequence) {
        vUnderline.inError = true
        vUnderline.errorText = suggestion
        applyTextColor(etUserNickname, true)
    }

    // The range is inclusive, so lengths 1 and 15 pass while 0 and 16 fail.
    private fun isValidLength(length: Int) =
        length in MIN_LENGTH_NICKNAME..MAX_LENGTH_NICKNAME

    companion object {
        private const val MIN_LENGTH_NICKNAME = 1
        private const val MAX_LENGTH_NICKNAME = 15
    }
}
