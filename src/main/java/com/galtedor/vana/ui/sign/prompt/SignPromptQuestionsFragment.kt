/*
 * Lets the user pick a prompt category, then a form within it, and then opens
 * SignPromptWriteAnswerFragment for that form. The categories load from the view model when the
 * view is created and are bound by QuestionsRefresher. Choosing a category runs loadQuestions,
 * which records the category only when loading succeeds and binds the forms through
 * QuestionsDisplayer. Choosing a form needs that recorded category and passes it on, with
 * promptIndex, to the answer screen. Both subscriptions are disposed on destroy.
 */
package com.galtedor.vana.ui.sign.prompt

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.ui.sign.SignStep
import com.galtedor.vana.ui.user.prompt.UserPromptQuestionsView
import com.galtedor.vana.util2.subscribeThrottledClicks
import timber.log.Timber

class SignPromptQuestionsFragment : Fragment(), SignStep {

    /**
     * Created on first access. The viewModel getter casts the stored value each time it is read.
     */
    private val viewModelLazy = lazy(QuestionsViewModelProvider(this, null, null))

    private val viewModel: SignPromptViewModel
        get() = viewModelLazy.value as SignPromptViewModel

    private val analytics by lazy(QuestionsAnalyticsProvider(this, null, null))

    /**
     * Holds the index given to newInstance and is passed unchanged to the write-answer fragment.
     */
    private var promptIndex = -1
    /**
     * Set only after a category's forms load successfully. Until then, a form tap just logs a
     * warning, and a failed load keeps the previous category.
     */
    private var selectedCategory: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment enters from the bottom after DelayedEnterSlide's pause and exits toward the
        // top.
        enterTransition = DelayedEnterSlide(Gravity.BOTTOM)
        exitTransition = Slide(Gravity.TOP)
        // Bundle.getInt returns 0 for a missing key, so -1 results only when the fragment has no
        // arguments at all.
        promptIndex = arguments?.getInt(KEY_PROMPT_INDEX) ?: -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_prompt_question_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The default parameters mark every event from this screen with IS_SIGN set to true.
        analytics.logScreen(this, screen, defaultEventParams)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<UserPromptQuestionsView>(ViewIds.vQuestionView)
            .setPromptQuestionActionDelegate(object : UserPromptQuestionsView.ActionDelegate {
                override fun onFormSelected(form: UserPromptForm) {
                    val category = selectedCategory
                    if (category != null) {
                        logAnswerClick(form.id)
                        // Adds the answer screen on top of R.id.content instead of replacing this
                        // list, and records the step on the back stack so Back returns here.
                        fragmentManager?.beginTransaction()?.apply {
                            val prompt = UserPrompt.FACTORY.create(form, "")
                            add(R.id.content, SignPromptWriteAnswerFragment.newInstance(category, promptIndex, prompt))
                            addToBackStack(null)
                            commit()
                        }
                        return
                    }
                    Timber.w("No category is selected")
                }

                override fun onCategorySelected(category: String) {
                    loadQuestions(category)
                }
            })
        requireView().findViewById<ImageView>(ViewIds.btnClose)
            .subscribeThrottledClicks {
                // Pops the top back-stack entry synchronously.
                fragmentManager?.popBackStackImmediate()
            }
        // Categories load once for each view creation, and their disposal is tied to onDestroy.
        viewModel.getPromptCategories()
            .autoDisposeOnDestroy(this)
            .subscribe(QuestionsRefresher(requireView().findViewById(ViewIds.vQuestionView)),
                LoadErrorLogger.instance)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadQuestions(category: String) {
        viewModel.getPromptForms(category)
            .doOnSuccess {
                // Runs before the forms are bound, so a tap on a newly shown form already sees the
                // matching category.
                selectedCategory = category
            }
            .autoDisposeOnDestroy(this)
            .subscribe(QuestionsDisplayer(requireView().findViewById(ViewIds.vQuestionView)),
                SelectErrorLogger.instance)
    }

    private fun logAnswerClick(promptId: String) {
        // For a form with id "abc", the params become IS_SIGN=true and PROMPT_ID="abc". The plus
        // operator builds a new map and leaves the shared defaults as they are.
        val params = defaultEventParams + mapOf(
            AnalyticsParam.PROMPT_ID to promptId
        )
        analytics.logEvent(screen, AnalyticsAction.CLICK_ANSWER, params)
    }

    companion object {
        private const val KEY_PROMPT_INDEX = "key-prompt-index"
        private val screen = AnalyticsScreen.PROMPT_ANSWER_LIST
        private val defaultEventParams: Map<AnalyticsParam, Any> = mapOf(
            AnalyticsParam.IS_SIGN to true
        )

        /**
         * Stores the index in the fragment arguments, which survive system recreation of the
         * fragment.
         */
        fun newInstance(index: Int): Fragment {
            val fragment = SignPromptQuestionsFragment()
            fragment.arguments = bundleOf(KEY_PROMPT_INDEX to index)
            return fragment
        }
    }
}
