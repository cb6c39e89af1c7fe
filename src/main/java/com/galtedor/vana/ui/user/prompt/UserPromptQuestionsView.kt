/*
 * Shows a row of category tabs above a horizontally paging list of question cards, and reports tab
 * picks and card clicks to an ActionDelegate. Tab selection restyles the tab's label and passes
 * the id stored in the tab's tag to the delegate. bindCategories builds the tabs and bindForms
 * builds a new Epoxy controller for the cards. The list's item decoration and fixed item width set
 * the card layout. A one-shot layout listener starts a slide-and-fade entrance animation once
 * cards exist, and that animation is cancelled when the view is detached.
 */
package com.galtedor.vana.ui.user.prompt

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.easing.Skill
import com.google.android.material.tabs.TabLayout
import com.galtedor.vana.R
import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.model.user.prompt.UserPromptFormCategory
import com.galtedor.vana.ui.base.BaseEpoxyController
import com.galtedor.vana.util.animator.cancelIfRunning
import com.galtedor.vana.util.animator.startIfIdle
import com.galtedor.vana.util.display.dpToPx
import kotlinx.android.synthetic.main.view_user_prompt_questions.view.*

class UserPromptQuestionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Read when an event fires, not when the listeners are built, so a delegate set after binding
    // still receives events.
    private var delegate: ActionDelegate? = null

    init {
        View.inflate(context, R.layout.view_user_prompt_questions, this)

        vPromptCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val promptCategoryTab = tab ?: return
                val promptCategoryTabTextView = promptCategoryTab.findTabTextView().takeIf { it != null } ?: return
                TextViewCompat.setTextAppearance(promptCategoryTabTextView, R.style.SignPromptCategoryTabSelected)
                // XOR flips the underline rather than setting it, so it stays in step only while
                // select and unselect calls alternate on the same tab.
                promptCategoryTabTextView.paintFlags = promptCategoryTabTextView.paintFlags xor Paint.UNDERLINE_TEXT_FLAG
                // A tab with no String tag is still restyled, but the delegate is not told.
                val categoryId = promptCategoryTab.getTabTag() ?: return
                delegate?.onCategorySelected(categoryId)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val promptCategoryTab = tab ?: return
                val promptCategoryTabTextView = promptCategoryTab.findTabTextView().takeIf { it != null } ?: return
                TextViewCompat.setTextAppearance(promptCategoryTabTextView, R.style.SignPromptCategoryTab)
                promptCategoryTabTextView.paintFlags = promptCategoryTabTextView.paintFlags xor Paint.UNDERLINE_TEXT_FLAG
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Nothing to do here.
            }
        })

        rvPromptQuestions.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

            // Every item's width is forced to getWidth() × 0.74444443 whenever its params are
            // checked, e.g. 360 gives 267. Returning true always accepts the params.
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                lp?.width = (getWidth() * DEFAULT_PROMPT_QUESTION_WIDTH_RATIO).toInt()
                return true
            }
        }

        rvPromptQuestions.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Offsets follow adapter position, giving 30dp outer margins and 8dp per side inside:
            // with three items the gaps are 30|8 8|8 8|30, so neighbours sit 16dp apart.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // Views being removed have no adapter position, so they keep these zero offsets.
                outRect.setEmpty()

                val adapterPosition = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }
                    ?: return

                outRect.top = itemTopMargin
                outRect.bottom = itemBottomMargin

                // Without an adapter, only the vertical margins apply.
                val epoxyAdapter = parent.adapter ?: return

                val epoxyAdapterItemCount = epoxyAdapter.itemCount

                // With a single item, position 0 matches first, so it gets the edge margin only on
                // its left.
                when (adapterPosition) {
                    // the first item.
                    0 -> {
                        outRect.left = edgeItemSpacing
                        outRect.right = itemSpacing
                    }

                    // the last item.
                    epoxyAdapterItemCount - 1 -> {
                        outRect.left = itemSpacing
                        outRect.right = edgeItemSpacing
                    }

                    // middle items.
                    else -> {
                        outRect.left = itemSpacing
                        outRect.right = itemSpacing
                    }
                }
            }
        })

        // Each fling settles with one card snapped into place, which pairs with the fixed card
        // width.
        PagerSnapHelper().attachToRecyclerView(rvPromptQuestions)

        // Starts the entrance animation once the list has children and this view has a width.
        rvPromptQuestions.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                if (rvPromptQuestions.childCount == 0 || width == 0) {
                    // Not laid out yet.
                    return
                }

                // Only needs to run once.
                rvPromptQuestions.viewTreeObserver.removeOnGlobalLayoutListener(this)

                animateItemsIn()
            }
        })
    }

    private fun TabLayout.Tab.getTabTag(): String? {
        return this.tag as? String?
    }

    private fun TabLayout.Tab.findTabTextView(): TextView? {
        return this.view.children.firstOrNull { it is TextView } as? TextView?
    }

    private fun TabLayout.Tab.setTabTag(tag: String): TabLayout.Tab {
        this.setTag(tag)
        return this
    }

    private var slideAnimator: ValueAnimator? = null

    // Only the current children are moved and faded, so cards bound later by scrolling appear at
    // rest.
    private fun animateItemsIn() {
        rvPromptQuestions.children.forEach {
            it.translationX = slideOffset
            it.alpha = 0F
        }

        val animator = ValueAnimator.ofFloat(slideOffset, 0F)
        animator.duration = 600L
        animator.setEvaluator(Skill.CubicEaseOut.getMethod(animator.duration.toFloat()))
        animator.addUpdateListener {
            val value = it.animatedValue as? Float ?: return@addUpdateListener
            // Alpha rises as the offset shrinks: halfway through (value 50dp of 100dp) alpha is
            // 0.5, and at 0 it is 1.
            val alpha = (slideOffset - value) / slideOffset
            rvPromptQuestions.children.forEach {
                it.translationX = value
                it.alpha = alpha
            }
        }

        // Kept so onDetachedFromWindow can cancel it.
        slideAnimator = animator
        animator.startIfIdle()
    }

    fun setPromptQuestionActionDelegate(delegate: ActionDelegate?) {
        this.delegate = delegate
    }

    fun bindCategories(categories: List<UserPromptFormCategory>) {
        // Tabs are rebuilt from scratch on each call.
        vPromptCategory.removeAllTabs()
        categories.forEachIndexed { index, category ->
            val tab = vPromptCategory.newTab().apply {
                setText(category.title)
                setTabTag(category.id)
            }

            tab.view.apply {
                when (index) {
                    // Only the first tab gets the 16dp start padding, and only the last gets the
                    // end padding. A lone tab matches index 0 and gets the start padding only.
                    0 -> ViewCompat.setPaddingRelative(this, edgeMargin, paddingTop, paddingEnd, paddingBottom)
                    categories.lastIndex ->
                        ViewCompat.setPaddingRelative(this, paddingStart, paddingTop, edgeMargin, paddingBottom)
                }
            }

            // Selecting the first tab while adding it fires onTabSelected, so the delegate hears
            // the first category id during binding if it is already set.
            vPromptCategory.addTab(tab, index == 0)
        }
    }

    fun bindForms(forms: List<UserPromptForm>) {
        // Each call builds a new controller and replaces the adapter, so the old models are
        // dropped.
        val epoxyController = BaseEpoxyController {
            forms.forEach { form ->
                UserPromptQuestionItemViewModel_().apply {
                    // The form id is the model's identity for Epoxy diffing.
                    id(form.id)
                    emoji(form.icon.code)
                    question(form.question)
                    onAnswerClickListener(OnClickListener { delegate?.onFormSelected(form) })
                }.addTo(this)
            }
        }

        rvPromptQuestions.adapter = epoxyController.adapter
        epoxyController.requestModelBuild()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        slideAnimator?.cancelIfRunning()
    }

    interface ActionDelegate {

        fun onCategorySelected(category: String)

        fun onFormSelected(form: UserPromptForm)
    }

    companion object {

        /**
         * These pixel values are computed once, on first use of the companion, and stay fixed
         * afterwards.
         */
        private val edgeMargin = 16.dpToPx()

        private val slideOffset = 100.dpToPx().toFloat()

        private val itemSpacing = 8.dpToPx()

        private val edgeItemSpacing = 30.dpToPx()

        private val itemTopMargin = 29.dpToPx()

        private val itemBottomMargin = 28.dpToPx()

        private const val DEFAULT_PROMPT_QUESTION_WIDTH_RATIO = 0.74444443F
    }
}
