/*
 * Shows an editor for one prompt's answer, saves it through the view model and, on success, pops
 * the back stack back past the "stack-answer-list" entry. The prompt, its category id and its
 * index come in through the arguments bundle and are copied into fields in onCreate, and later
 * steps read those fields. Leaving with Close, system back or the help link asks for confirmation
 * when the typed answer differs from the one the fragment was opened with. A back-stack listener
 * keeps this fragment's back callback on top of the dispatcher only while the fragment is the last
 * one in its FragmentManager.
 */
package com.galtedor.vana.ui.sign.prompt

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.Slide
import androidx.transition.TransitionValues
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.util.http.HttpErrors
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.model.user.prompt.EditableUserPrompt
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import com.galtedor.vana.ui.user.FetchEnableListener
import com.galtedor.vana.ui.user.prompt.UserPromptWriteAnswerView
import com.galtedor.vana.util.ConfirmDialog
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.Single
import kotlinx.android.synthetic.main.fragment_sign_prompt_write_answer.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignPromptWriteAnswerFragment : Fragment() {
    companion object {
        private val screen = AnalyticsScreen.PROMPT_ANSWERING

        /**
         * Each key is used both for the arguments bundle and for the saved-state bundle, so both
         * bundles have the same layout.
         */
        private const val BUNDLE_KEY_PROMPT_CATEGORY_ID = "key-prompt-category-id"
        private const val BUNDLE_KEY_PROMPT_INDEX = "key-prompt-index"
        private const val BUNDLE_KEY_PROMPT_FORM = "key-prompt"

        /**
         * The prompt is read back in onCreate with getParcelable, so it has to be stored in the
         * bundle as a Parcelable.
         */
        fun newInstance(categoryId: String, promptIndex: Int, prompt: UserPrompt): Fragment =
                SignPromptWriteAnswerFragment().apply {
                    arguments = bundleOf(
                            BUNDLE_KEY_PROMPT_CATEGORY_ID to categoryId,
                            BUNDLE_KEY_PROMPT_INDEX to promptIndex,
                            BUNDLE_KEY_PROMPT_FORM to prompt
                    )
                }
    }

    private val analytics: EventTracker by inject()
    private val viewModel: SignPromptViewModel by viewModel()

    /**
     * These defaults stay in place until onCreate reads the bundle, and they remain if the bundle
     * lacks a value.
     */
    private var categoryId = ""
    private var promptIndex = -1
    private var promptForm = UserPrompt.FACTORY.empty
    /**
     * This is assigned in onAttach and replaced by the back-stack listener, so it must not be read
     * before onAttach.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    // The back callback is only registered while this fragment is the topmost one.
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        // If the manager has no fragments, the listener returns and changes nothing.
        val top = fragmentManager?.fragments?.lastOrNull() ?: return@OnBackStackChangedListener
        if (top === this) {
            // The old callback is removed and a new one is added so that ours is the latest added
            // callback, which the dispatcher calls before earlier ones.
            backPressedCallback.remove()
            backPressedCallback = createBackCallback()
            activity?.onBackPressedDispatcher?.addCallback(backPressedCallback)
        } else {
            // While another fragment is on top, our callback is disabled and removed, so back
            // presses go to that fragment.
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentManager?.apply { addOnBackStackChangedListener(backStackListener) }
        backPressedCallback = createBackCallback()
        // This check matches the listener's rule, so the callback starts registered only when this
        // fragment is already on top at attach time.
        if (fragmentManager?.fragments?.lastOrNull() === this) {
            activity?.onBackPressedDispatcher?.addCallback(backPressedCallback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = DelayedSlide(Gravity.BOTTOM)
        exitTransition = Slide(Gravity.TOP)

        // getInt returns 0 for a missing key, so promptIndex becomes -1 only when the arguments
        // bundle itself is null.
        if (savedInstanceState == null) {
            categoryId = arguments?.getString(BUNDLE_KEY_PROMPT_CATEGORY_ID).orEmpty()
            promptIndex = arguments?.getInt(BUNDLE_KEY_PROMPT_INDEX) ?: -1
            promptForm = arguments?.getParcelable(BUNDLE_KEY_PROMPT_FORM)
                    ?: UserPrompt.FACTORY.empty
        } else {
            categoryId = savedInstanceState.getString(BUNDLE_KEY_PROMPT_CATEGORY_ID).orEmpty()
            promptIndex = arguments?.getInt(BUNDLE_KEY_PROMPT_INDEX) ?: -1
            promptForm = arguments?.getParcelable(BUNDLE_KEY_PROMPT_FORM)
                    ?: UserPrompt.FACTORY.empty
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_sign_prompt_write_answer, container, false)

    /**
     * The current field values are written under the same keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(BUNDLE_KEY_PROMPT_CATEGORY_ID, categoryId)
        outState.putInt(BUNDLE_KEY_PROMPT_INDEX, promptIndex)
        outState.putParcelable(BUNDLE_KEY_PROMPT_FORM, promptForm)
        super.onSaveInstanceState(outState)
    }

    /**
     * Disabling and removing the callback and unregistering the listener means neither of them
     * keeps running after the fragment has detached.
     */
    override fun onDetach() {
        super.onDetach()
        backPressedCallback.isEnabled = false
        backPressedCallback.remove()
        fragmentManager?.apply { removeOnBackStackChangedListener(backStackListener) }
    }

    /**
     * Only the answer text is compared, using the prompt built from the view's current state
     * against the prompt the screen was opened with.
     */
    private fun isAnswerEdited(): Boolean {
        val buildingPrompt = vUserPromptWriteAnswer.buildEditablePrompt()
        return buildingPrompt.answer != promptForm.answer
    }

    fun hideKeyboard() {
        view?.let { v -> CommonUtils.hideKeyboard(v.context, v) }
    }

    /**
     * Every analytics event from this screen carries these two parameters, and the Done event adds
     * LENGTH to them.
     */
    private fun eventParams() = mapOf(
            AnalyticsParam.IS_SIGN to true,
            AnalyticsParam.PROMPT_ID to promptForm.form.id
    )

    private fun returnToAnswerList() {
        hideKeyboard()
        // 1 pops the answer list entry inclusively
        fragmentManager?.popBackStack("stack-answer-list", 1)
    }

    private fun confirmThenAddQuestion() {
        // The questions fragment is added on top with addToBackStack(null), so back from that
        // fragment returns here.
        fun addQuestionFragment() {
            hideKeyboard()
            fragmentManager?.run {
                beginTransaction().run {
                    add(R.id.content, SignPromptQuestionsFragment.newInstance(promptIndex))
                    addToBackStack(null)
                    commit()
                }
            }
        }

        // When there are unsaved edits, the questions screen opens only after the user confirms in
        // the discard dialog.
        if (isAnswerEdited()) {
            ConfirmDialog.DISCARD_CONTENT_EDIT.show(this) {
                addQuestionFragment()
            }
        } else {
            addQuestionFragment()
        }
    }

    /**
     * The callback is created enabled, so it handles back presses as soon as it is added to the
     * dispatcher.
     */
    private fun createBackCallback() = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBack()
        }
    }

    /**
     * Both branches hide the keyboard and pop a single entry, and in the edited case this waits
     * for confirmation in the dialog.
     */
    private fun handleBack() {
        if (isAnswerEdited()) {
            ConfirmDialog.DISCARD_CONTENT_EDIT.show(this) {
                hideKeyboard()
                fragmentManager?.popBackStack()
            }
        } else {
            hideKeyboard()
            fragmentManager?.popBackStack()
        }
    }

    private fun submitAnswer(categoryId: String, promptIndex: Int, prompt: EditableUserPrompt) {
        // If the fragment has no FragmentManager, no save is started.
        fragmentManager?.run {
            // andThen(Single.just(Unit)) turns the save's completion into a Single, which is the
            // form showWithDataJob takes here.
            viewModel.saveAnswer(categoryId, promptIndex, prompt)
                    .andThen(Single.just(Unit))
                    .let {
                        LoadingDialogFragment.showWithDataJob(this, it)
                    }
                    .autoDisposeOnDestroy(this@SignPromptWriteAnswerFragment)
                    .subscribe({
                        // Popping happens only after a successful save, so a failed save leaves
                        // the user on the editor with the typed answer.
                        returnToAnswerList()
                    }, { e ->
                        val message =
                                if (HttpErrors.isHttpClientError(e))
                                    // HTTP client errors show a fixed message; any other error
                                    // shows its own message, or an empty string when it has none.
                                    getString(R.string.input_error_forbidden)
                                else
                                    e.message.orEmpty()
                        vUserPromptWriteAnswer.showError(e, message)
                    })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Done stays disabled until the view reports through onFetchEnableChanged that the answer
        // can be sent.
        btnDone.isEnabled = false
        vUserPromptWriteAnswer.bindPrompt(promptForm)
        vUserPromptWriteAnswer.setOnFetchEnableListener(object : FetchEnableListener {
            override fun onFetchEnableChanged(enable: Boolean) {
                btnDone.isEnabled = enable
            }

            // Reset events are ignored, so the Done state changes only through
            // onFetchEnableChanged.
            override fun onFetchEnableReset(fromRegion: Boolean) {}
        })

        vUserPromptWriteAnswer.setDelegate(object : UserPromptWriteAnswerView.Delegate {
            override fun onHelpClick() {
                analytics.logEvent(screen, AnalyticsAction.CLICK_LIST, eventParams())

                // This checks the answer the screen was opened with, not the typed text: with no
                // saved answer the screen closes, otherwise the questions list opens.
                if (promptForm.answer.isEmpty()) {
                    handleBack()
                } else {
                    confirmThenAddQuestion()
                }
            }
        })

        btnDone.subscribeThrottledClicks {
            // The prompt is built once, so the logged LENGTH matches the answer that gets
            // submitted.
            val buildingPrompt = vUserPromptWriteAnswer.buildEditablePrompt()
            analytics.logEvent(
                    screen,
                    AnalyticsAction.CLICK_CONFIRM,
                    eventParams() + mapOf(AnalyticsParam.LENGTH to buildingPrompt.answer.length)
            )
            submitAnswer(categoryId, promptIndex, buildingPrompt)
        }

        btnClose.subscribeThrottledClicks {
            handleBack()
        }
    }

    /**
     * Used as the enter transition sliding in from the bottom, while the exit transition slides
     * out toward the top.
     */
    class DelayedSlide(slideEdge: Int) : Slide(slideEdge) {
        override fun onAppear(
                sceneRoot: ViewGroup,
                startValues: TransitionValues?,
                startVisibility: Int,
                endValues: TransitionValues?,
                endVisibility: Int
        ): Animator {
            // The appear animation starts 150 ms after the transition begins.
            return (super.onAppear(sceneRoot, startValues, startVisibility, endValues, endVisibility) as ObjectAnimator).apply {
                startDelay = 150
            }
        }
    }
}
