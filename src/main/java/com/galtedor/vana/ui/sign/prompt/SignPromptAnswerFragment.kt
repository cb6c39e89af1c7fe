/*
 * Shows the user's sign-up prompt answers in a list and routes each edit through fragments stacked
 * on the parent fragment manager. The list view's delegate opens a question picker or an answer
 * editor on R.id.content, or removes an answer through the view model. A profile stream from the
 * view model feeds the list whenever the profile carries exactly three prompts. The done button
 * logs the chosen prompt form ids and then opens the sign-up complete screen.
 */
package com.galtedor.vana.ui.sign.prompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.ui.sign.complete.SignUpCompleteActivity
import com.galtedor.vana.ui.user.prompt.UserPromptAnswerListView
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.subscribeNoOpProxy
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SignPromptAnswerFragment : Fragment() {

    private val viewModel: SignPromptViewModel by viewModel()
    private val analyticsLogger by inject<EventTracker>()

    companion object {
        private val screen = AnalyticsScreen.SIGN_PROMPT_ANSWER
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_prompt_answer_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, not only when the fragment is first created.
        analyticsLogger.logScreen(this, screen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both child fragments are added on top of this one under the same back-stack name, so
        // pressing back pops them and shows this list again.
        requireView().findViewById<UserPromptAnswerListView>(ViewIds.vUserAnswerListView).apply {
            itemActionDelegate = object : UserPromptAnswerListView.ItemActionDelegate {
                override fun onDeleteClick(position: Int) = onRemoveClick(position)
                override fun onAddClick(position: Int) {
                    parentFragmentManager.commit {
                        add(R.id.content, SignPromptQuestionsFragment.newInstance(position))
                        addToBackStack("stack-answer-list")
                    }
                }

                override fun onItemClick(position: Int, prompt: UserPrompt) {
                    parentFragmentManager.commit {
                        // The editor gets the prompt's category id, the slot position and the
                        // existing prompt.
                        add(R.id.content, SignPromptWriteAnswerFragment.newInstance(prompt.form.category.id, position, prompt))
                        addToBackStack("stack-answer-list")
                    }
                }
            }
        }

        // The complete screen starts as soon as onNextClicked has subscribed, without waiting for
        // its analytics event.
        requireView().findViewById<TextView>(ViewIds.btnDone)
            .subscribeThrottledClicks {
                onNextClicked()
                context?.let { startActivity(SignUpCompleteActivity.createIntent(it)) }
            }

        // Only show the list once all three prompts are present
        viewModel.getProfile()
            .map { it.prompts }
            .filter { it.size == 3 }
            .autoDisposeOnDestroy(this)
            .subscribe(
                requireView().findViewById<UserPromptAnswerListView>(ViewIds.vUserAnswerListView)::updateItems,
                Timber::e)
    }

    /**
     * Nothing is done with the result here; the list only gets new items from the profile
     * subscription in onViewCreated.
     */
    private fun onRemoveClick(index: Int) {
        viewModel.removeAnswer(index)
            .autoDisposeOnDestroy(this)
            .subscribeNoOpProxy()
    }

    /**
     * take(1) ends the subscription after the first profile with three prompts, so later profile
     * changes are not logged again.
     */
    private fun onNextClicked() {
        viewModel.getProfile()
            .map { it.prompts }
            .filter { it.size == 3 }
            .take(1)
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    // Pairs the params with the form ids by position, with a missing id as an
                    // empty string; forms a, b, c give PROMPT_ID1=a, PROMPT_ID2=b, PROMPT_ID3=c.
                    val promptParams = listOf(AnalyticsParam.PROMPT_ID1, AnalyticsParam.PROMPT_ID2, AnalyticsParam.PROMPT_ID3)
                        .mapIndexed { index, param -> param to it.getOrNull(index)?.form?.id.orEmpty() }
                        .toMap()
                    analyticsLogger.logEvent(screen, AnalyticsAction.CLICK_NEXT, promptParams)
                },
                Timber::e)
    }

}
