/*
 * A RecyclerView that shows prompt slots through an Epoxy controller. Each assignment to items
 * triggers a model rebuild. The build turns the first empty slot into an add row, filled slots
 * into answer rows and any later empty slots into disabled rows. Clicks reach itemActionDelegate
 * with a slot index, and updateItems also tells onFetchEnableListener whether any slot holds a
 * prompt.
 */
package com.galtedor.vana.ui.user.prompt

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.ui.base.BaseEpoxyController
import com.galtedor.vana.ui.user.FetchEnableListener

class UserPromptAnswerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface ItemActionDelegate {
        fun onAddClick(index: Int)
        fun onDeleteClick(index: Int)
        fun onItemClick(index: Int, prompt: UserPrompt)
    }

    val scope: UserInfoSection = UserInfoSection.PROMPT

    var onFetchEnableListener: FetchEnableListener? = null
    var itemActionDelegate: ItemActionDelegate? = null

    /**
     * There are three slots, all starting empty. An empty slot is one equal to
     * UserPrompt.FACTORY.empty.
     */
    private var items: List<UserPrompt> = listOf(
        UserPrompt.FACTORY.empty,
        UserPrompt.FACTORY.empty,
        UserPrompt.FACTORY.empty
    )
        set(value) {
            field = value
            // Every new list triggers a rebuild, so callers refresh the rows by assigning a whole
            // new list.
            controller.requestModelBuild()
        }

    private val controller = BaseEpoxyController {
        // Example: for items [A, empty, empty], firstEmptyIndex is 1 and enabledCount is 1. Row 0
        // shows A without a delete button, row 1 is the add row and row 2 is disabled.
        val firstEmptyIndex = items.indexOfFirst { it == UserPrompt.FACTORY.empty }
        val enabledCount = items.count { it != UserPrompt.FACTORY.empty }
        // Delete is offered only when at least two slots are filled, so a single answer shows no
        // delete button.
        val deletable = enabledCount > 1

        items.forEachIndexed { index, prompt ->
            if (index == firstEmptyIndex) {
                // 가장 처음의 빈 항목은 선택 가능으로 ..
                UserPromptAnswerSelectEnableViewModel_()
                    .id("id-user-prompt-select-enable")
                    .onAddClickListener(View.OnClickListener {
                        // The index is looked up again when the click happens rather than captured
                        // at build time, so it reflects the items current at that moment.
                        itemActionDelegate?.onAddClick(items.indexOfFirst { it == UserPrompt.FACTORY.empty })
                    })
                    .addTo(this)
            } else {
                // 데이터가 있으면 답변아이템,
                // 없으면 선택불가능 아이템으로
                if (prompt != UserPrompt.FACTORY.empty) {
                    // The id combines the answer text with the slot index, so two prompts with the
                    // same answer still get distinct ids.
                    UserPromptAnswerItemViewModel_()
                        .id(prompt.answer, index.toLong())
                        .prompt(prompt)
                        .deletable(deletable)
                        .onItemClickListener(View.OnClickListener { itemActionDelegate?.onItemClick(items.indexOf(prompt), prompt) })
                        .onDeleteClickListener(View.OnClickListener { itemActionDelegate?.onDeleteClick(items.indexOf(prompt)) })
                        .addTo(this)
                } else {
                    // Only empty slots after the first empty one reach this branch. With three
                    // slots the index here is 1 or 2, and getIdForIndex gives each of them its own
                    // id.
                    UserPromptAnswerSelectDisableViewModel_()
                        .id(UserPromptAnswerSelectDisableView.getIdForIndex(index))
                        .addTo(this)
                }
            }
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = controller.adapter
        clipToPadding = false
        clipChildren = false
        // The first build shows the three empty starting slots before any call to updateItems.
        controller.requestModelBuild()
    }

    fun updateItems(list: List<UserPrompt>) {
        items = list
        notifyFetchEnable(list)
    }

    private fun notifyFetchEnable(list: List<UserPrompt>?) {
        // Enabled when at least one slot is filled. A null or empty list yields false, which also
        // keeps reduce from running on no elements, where it would throw.
        val enable = if (list.isNullOrEmpty())
            false
        else
            list.map { it != UserPrompt.FACTORY.empty }.reduce { acc, x -> acc || x }

        onFetchEnableListener?.onFetchEnableChanged(enable)
    }
}
