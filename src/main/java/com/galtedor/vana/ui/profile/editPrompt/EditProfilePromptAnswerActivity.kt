/*
 * Runs the screen for editing the answer to one profile prompt at a given index. Callers launch it
 * through start, passing a request code, the prompt index and the current prompt as extras.
 * onCreate reads those extras, binds the old prompt into the answer-writing view, and wires the
 * done, close, help and back actions. Each way out first checks hasUnsavedChanges and, if needed,
 * asks through a discard dialog. Done sends the edited prompt through the view model and finishes
 * with RESULT_OK only after the update succeeds.
 */
package com.galtedor.vana.ui.profile.editPrompt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.user.FetchEnableListener
import com.galtedor.vana.ui.user.KoreanTokenizer
import com.galtedor.vana.ui.user.ErrorView
import com.galtedor.vana.ui.user.prompt.UserPromptWriteAnswerView
import com.galtedor.vana.util.ConfirmDialog
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.activity_edit_profile_answer.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class EditProfilePromptAnswerActivity : BaseActivity(), KoreanTokenizer {

    companion object {
        private const val kPrmptReqCode = "kPrmptReqCode"
        private const val kPrmptIdx = "kPrmptIdx"
        private const val kPrmptOld = "kPrmptOld"
        private val screen = AnalyticsScreen.PROMPT_ANSWERING

        /**
         * The request code is stored as an extra as well, so that the help action can pass it on
         * to the prompt list screen.
         */
        fun createIntent(act: Activity, reqCode: Int, promptIdx: Int, oldPrompt: UserPrompt): Intent {
            return Intent(act, EditProfilePromptAnswerActivity::class.java).apply {
                putExtra(kPrmptReqCode, reqCode)
                putExtra(kPrmptIdx, promptIdx)
                putExtra(kPrmptOld, oldPrompt)

                // If this activity is already in the task, CLEAR_TOP removes the activities above
                // it rather than stacking another copy.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        fun start(act: Activity, reqCode: Int, promptIdx: Int, oldPrompt: UserPrompt) {
            val intent = createIntent(act, reqCode, promptIdx, oldPrompt)
            ActivityLauncher.startIntentForResultSafe(act, intent, reqCode)
        }
    }

    private var reqCode: Int = 0
    /**
     * -1 means no index was given; onCreate stops setup when it still sees this value.
     */
    private var promptIndex: Int = -1
    /**
     * Holds the empty prompt only until onCreate replaces it with the prompt from the intent.
     */
    private var oldPrompt: UserPrompt = UserPrompt.FACTORY.empty

    private val viewModel by viewModel<EditProfilePromptAnswerViewModel>()
    /**
     * Resolved from Koin on every access, not cached.
     */
    private val analytics: EventTracker get() = get<EventTracker>()

    /**
     * The action runs only if the user confirms; cancelling leaves the screen open with the edits
     * in place.
     */
    private fun showDiscardDialog(action: () -> Unit) {
        ConfirmDialog.DISCARD_CONTENT_EDIT.show(this, supportFragmentManager,
            onConfirmed = action
        )
    }

    // A non-blank answer that differs from the original prompt or answer
    private fun hasUnsavedChanges(): Boolean {
        // For example, old answer "hi" and edited "hi" on the same form gives false, and an answer
        // of "  " gives false even when the form has changed.
        val editedPrompt = vUserPromptWriteAnswer.buildEditablePrompt()

        return editedPrompt.answer.trim().isNotEmpty() &&
            (oldPrompt.form.id != editedPrompt.form.id || oldPrompt.answer != editedPrompt.answer)
    }

    private fun hideKeyboard() {
        // content can be null, in which case nothing is hidden.
        content?.let { CommonUtils.hideKeyboard(it.context, it) }
    }

    override fun finish() {
        // Every path out of the screen, including those after the discard dialog, ends here, so
        // the keyboard is always closed first.
        hideKeyboard()
        super.finish()
    }

    override fun onBackPressed() {
        if (hasUnsavedChanges()) {
            showDiscardDialog { finish() }
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_answer)

        // Falls back to 0 when the extra is missing.
        reqCode = intent?.getIntExtra(kPrmptReqCode, 0) ?: 0

        promptIndex = intent?.getIntExtra(kPrmptIdx, -1) ?: -1
        // Setup stops here, so no views are bound and no listeners are set.
        if (promptIndex == -1) {
            Timber.w("No prompt index is given")
            setResult(Activity.RESULT_CANCELED)
            return
        }

        // The run branch handles a missing prompt extra in the same way as a missing index.
        intent?.getParcelableExtra<UserPrompt>(kPrmptOld)?.also {
            oldPrompt = it
        } ?: run {
            Timber.w("No target prompt to update is given")
            setResult(Activity.RESULT_CANCELED)
            return
        }

        // Stays disabled until the answer view reports through onFetchEnableChanged that the
        // answer can be submitted.
        btnDone.isEnabled = false

        vUserPromptWriteAnswer.bindPrompt(oldPrompt)
        vUserPromptWriteAnswer.setOnFetchEnableListener(object : FetchEnableListener {
            override fun onFetchEnableReset(enabled: Boolean) {}
            override fun onFetchEnableChanged(enabled: Boolean) {
                btnDone.isEnabled = enabled
            }
        })
        vUserPromptWriteAnswer.setDelegate(object : UserPromptWriteAnswerView.Delegate {
            override fun onHelpClick() {
                // Opens the prompt list with the same request code and index, so a prompt picked
                // there goes into the same slot.
                val action = {
                    val intent = EditProfilePromptListActivity.newIntent(this@EditProfilePromptAnswerActivity, reqCode, promptIndex)
                    startActivity(intent)
                }

                analytics.logEvent(
                    screen, AnalyticsAction.CLICK_LIST,
                    mapOf(
                        AnalyticsParam.IS_SIGN to false
                    )
                )
                if (hasUnsavedChanges()) {
                    showDiscardDialog(action)
                } else action()
            }
        })

        // Throttling keeps rapid taps from starting more than one update.
        btnDone.subscribeThrottledClicks {
            val editedPrompt = vUserPromptWriteAnswer.buildEditablePrompt()

            // LENGTH is the token count of the answer from countTokens, not its character count.
            analytics.logEvent(
                screen, AnalyticsAction.CLICK_CONFIRM,
                mapOf(
                    AnalyticsParam.IS_SIGN to false,
                    AnalyticsParam.PROMPT_ID to editedPrompt.form.id,
                    AnalyticsParam.LENGTH to countTokens(editedPrompt.answer)
                )
            )

            // With no changes, the screen closes without calling setResult.
            if (hasUnsavedChanges()) {
                viewModel.updateAnswer(supportFragmentManager, editedPrompt.form.id, promptIndex,
                    editedPrompt)
                    .autoDisposeOnDestroy(this).subscribe({
                        // RESULT_OK is set only after the update completes, so callers see it only
                        // on a stored change.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }) { error ->
                        (vUserPromptWriteAnswer as ErrorView).let {
                            it.showError(error, it.toErrorText(error)) }
                    }
            } else finish()
        }

        btnClose.subscribeThrottledClicks {
            analytics.logEvent(
                screen, AnalyticsAction.CLICK_PREV,
                mapOf(
                    AnalyticsParam.IS_SIGN to false
                )
            )

            if (hasUnsavedChanges()) {
                showDiscardDialog { finish() }
            } else finish()
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.logScreen(
            this, screen,
            mapOf(
                AnalyticsParam.IS_SIGN to false,
                AnalyticsParam.PROMPT_ID to oldPrompt.form.id
            )
        )
    }
}
