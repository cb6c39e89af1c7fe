/*
 * Edits the answer to one prompt question, showing a live count against the form's range and
 * telling a FetchEnableListener whether the current count lies within that range. bindPrompt
 * installs the form, question and answer, and its typing path feeds setCountText through the
 * TextWatcher. showError paints the field and counter orange, and the next edit restores the
 * normal colours. On first layout the field takes focus and the keyboard opens after a delay.
 */
package com.galtedor.vana.ui.user.prompt

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galtedor.vana.R
import com.galtedor.vana.model.user.prompt.EditableUserPrompt
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.ui.user.EmsLimitView
import com.galtedor.vana.ui.user.ErrorView
import com.galtedor.vana.ui.user.FetchEnableListener
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.view_user_prompt_write_answer.view.*

class UserPromptWriteAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ErrorView, EmsLimitView {

    private val blackColor = ContextCompat.getColor(context, R.color.black)

    private val novelColor = ContextCompat.getColor(context, R.color.novel)

    private val sunsetOrangeColor = ContextCompat.getColor(context, R.color.sunsetorange)

    private var fetchEnableListener: FetchEnableListener? = null

    override var maxEmsDisposable: Disposable? = null

    private var delegate: Delegate? = null

    // Holds a default until bindPrompt runs, and setCountText reads its range.
    private var form: UserPromptForm = UserPromptForm.FACTORY.default

    init {
        View.inflate(context, R.layout.view_user_prompt_write_answer, this)

        etPromptAnswer.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable) {
                // The count is passed uncapped, so text past the limit falls outside the range
                // for the fetch-enable check.
                setCountText(countTokens(editable))

                // Maybe error occurred. reset state.
                if (tvPromptAnswerError.visibility == View.VISIBLE) {
                    tvPromptAnswerCount.setTextColor(novelColor)
                    etPromptAnswer.setTextColor(blackColor)
                    tvPromptAnswerError.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(seq: CharSequence, start: Int, count: Int, after: Int) {
                // Nothing to do here.
            }

            override fun onTextChanged(seq: CharSequence, start: Int, count: Int, after: Int) {
                // Nothing to do here.
            }
        })

        btnUserPromptQuestion.subscribeThrottledClicks {
            delegate?.onHelpClick()
        }

        etPromptAnswer.addOnLayoutChangeListener(object : OnLayoutChangeListener {

            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing itself first means the focus and keyboard step happens only on the
                // first layout.
                view.removeOnLayoutChangeListener(this)

                // Focus the answer field and show the keyboard after a short delay.
                etPromptAnswer.postDelayed({
                    etPromptAnswer?.requestFocus()
                    showKeyboard()
                }, AUTO_SHOW_KEYBOARD_DELAY_MS)
            }
        })
    }

    /**
     *  Shows the software keyboard.
     */
    private fun showKeyboard() {
        ContextCompat.getSystemService(context ?: return, InputMethodManager::class.java)
            ?.showSoftInput(etPromptAnswer, 0)
    }

    @SuppressLint("SetTextI18n")
    private fun setCountText(count: Int) {
        // The count is capped here for display, because callers pass an uncapped measurement. For
        // example, 130 with a maximum of 120 shows "120/120".
        tvPromptAnswerCount.text = "${count.coerceAtMost(form.range.last)}/${form.range.last}"

        // Uses the uncapped count, so for a range of 10..120 both 5 and 130 report false.
        fetchEnableListener?.onFetchEnableChanged(form.range.contains(count))
    }

    fun buildEditablePrompt(): EditableUserPrompt {
        // A null text becomes an empty answer.
        return UserPrompt.FACTORY.create(form, etPromptAnswer.text?.toString() ?: "").toEditable()
    }

    fun bindPrompt(prompt: UserPrompt) {
        // Assigned before setText, because setText fires the TextWatcher, which calls setCountText
        // and reads form.range.
        form = prompt.form

        tvUserPromptQuestion.text = form.question
        etPromptAnswer.setText(prompt.answer)
        bindEmsLimit(etPromptAnswer, prompt.form.range.last)

        setCountText(countTokens(etPromptAnswer.text))
    }

    override fun showError(error: Throwable, errorText: CharSequence) {
        tvPromptAnswerError.text = errorText
        tvPromptAnswerError.visibility = View.VISIBLE

        // These colours stay until the next text change resets them.
        etPromptAnswer.setTextColor(sunsetOrangeColor)
        tvPromptAnswerCount.setTextColor(sunsetOrangeColor)
    }

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    fun setOnFetchEnableListener(listener: FetchEnableListener?) {
        this.fetchEnableListener = listener
    }

    interface Delegate {

        fun onHelpClick()
    }

    companion object {

        private const val AUTO_SHOW_KEYBOARD_DELAY_MS = 400L
    }
}
