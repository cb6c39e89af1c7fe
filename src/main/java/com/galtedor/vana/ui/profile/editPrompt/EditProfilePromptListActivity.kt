/*
 * Lets the user choose a prompt question for one prompt slot, then opens the answer screen for
 * that question. The caller's request code and the prompt index arrive as intent extras. onCreate
 * loads the form categories, and the questions view reports which category and form the user
 * picks. Picking a category loads that category's forms. Picking a form launches the answer screen
 * with an empty answer. If that screen returns RESULT_OK, this list finishes as well.
 */
package com.galtedor.vana.ui.profile.editPrompt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.user.prompt.UserPromptQuestionsView
import com.galtedor.vana.navigation.ActivityLauncher.startIntentForResultSafe
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class EditProfilePromptListActivity : BaseActivity() {
    companion object {
        /**
         * Request code for the answer screen; onActivityResult reacts only to this code.
         */
        private const val QUESTION_LIST_REQUEST_CODE = 1001

        private const val PROMPT_REQUEST_CODE = "kPrmptReqCode"

        private const val PROMPT_SELECTED = "kPrmptIdx"

        private val PROMPT_ANSWER_LIST_SCREEN = AnalyticsScreen.PROMPT_ANSWER_LIST

        fun newIntent(activity: Activity, reqCode: Int, promptIndex: Int): Intent {
            val intent = Intent(activity, EditProfilePromptListActivity::class.java)
            intent.putExtra(PROMPT_REQUEST_CODE, reqCode)
            intent.putExtra(PROMPT_SELECTED, promptIndex)
            // With CLEAR_TOP, if this activity is already in the task, the activities above it are
            // cleared rather than a second instance being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        fun start(activity: Activity, requestCode: Int, promptIndex: Int) {
            val intent = newIntent(activity, requestCode, promptIndex)
            // The same requestCode goes into the extras and is also the code the caller receives
            // its result under.
            startIntentForResultSafe(activity, intent, requestCode)
        }
    }

    private val analytics: EventTracker
        get() = get()

    private val viewModel: EditProfilePromptListViewModel by viewModel()

    private var requestCode: Int = 0

    /**
     * -1 marks a missing index; onCreate checks for it before wiring any views.
     */
    private var promptIndex = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or backed-out answer screen leaves this list open so the user can choose
        // another question.
        if (requestCode == QUESTION_LIST_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_prompt)
        requestCode = intent?.getIntExtra(PROMPT_REQUEST_CODE, 0) ?: 0
        promptIndex = intent?.getIntExtra(PROMPT_SELECTED, -1) ?: -1

        // With no index, the result is set to cancelled and the method returns before any
        // delegate, close button or category load is set up.
        if (promptIndex == -1) {
            Timber.w("No prompt index is given")
            setResult(Activity.RESULT_CANCELED)
            return
        }

        findViewById<UserPromptQuestionsView>(ViewIds.vQuestionView).setPromptQuestionActionDelegate(
            object : UserPromptQuestionsView.ActionDelegate {

                override fun onCategorySelected(categoryId: String) {
                    // Each category tap starts a new search, and its forms are bound into the same
                    // questions view.
                    viewModel.searchForms(categoryId)
                            .autoDisposeOnDestroy(this@EditProfilePromptListActivity)
                            .subscribe(findViewById<UserPromptQuestionsView>(ViewIds.vQuestionView)::bindForms, Timber::e)
                }

                override fun onFormSelected(form: UserPromptForm) {
                    // The answer starts with empty text for the chosen form; the caller's
                    // requestCode and promptIndex are forwarded unchanged.
                    val answer = UserPrompt.FACTORY.create(form, "")
                    val nextIntent = EditProfilePromptAnswerActivity.createIntent(this@EditProfilePromptListActivity, requestCode, promptIndex, answer)
                    analytics.logEvent(
                            PROMPT_ANSWER_LIST_SCREEN,
                            AnalyticsAction.CLICK_ANSWER,
                            mapOf(AnalyticsParam.IS_SIGN to false, AnalyticsParam.PROMPT_ID to form.id))
                    // Launching with QUESTION_LIST_REQUEST_CODE is what lets onActivityResult
                    // close this list after a successful answer.
                    startIntentForResultSafe(this@EditProfilePromptListActivity, nextIntent, QUESTION_LIST_REQUEST_CODE)
                }
            }
        )

        // Throttling keeps rapid repeated taps from calling finish more than once.
        subscribeThrottledClicks(findViewById<ImageView>(ViewIds.btnClose)) {
            finish()
        }

        // Categories load once per onCreate; forms load only after a category is chosen.
        viewModel.loadFormCategories()
                .autoDisposeOnDestroy(this)
                .subscribe(findViewById<UserPromptQuestionsView>(ViewIds.vQuestionView)::bindCategories, Timber::e)
    }

    override fun onStart() {
        super.onStart()
        // Logged on every onStart, so the screen is logged again when the user comes back from the
        // answer screen.
        analytics.logScreen(this, PROMPT_ANSWER_LIST_SCREEN, mapOf(AnalyticsParam.IS_SIGN to false))
    }
}
