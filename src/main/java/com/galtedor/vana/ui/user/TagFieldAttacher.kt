/*
 * Fills a RecyclerView with selectable tag chips in a wrapping flexbox row layout. attach keeps
 * the view's adapter when its single or multi kind matches maxSelection == 1 and otherwise builds
 * one through the factory. In both cases it loads the items and the selection, then sets the
 * listener and the limit. Clicks go to the subclass's toggleItem, which updates the shared
 * selectedItems set, rebinds the affected rows and reports a copy of the selection.
 */
package com.galtedor.vana.ui.user

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldValues
import com.galtedor.vana.util2.subscribeThrottledClicks

object TagFieldAttacher {
    /**
     * An existing FlexboxLayoutManager is kept as is; any other or missing manager is replaced by
     * a new row, wrapping, start-justified one.
     */
    fun attach(view: RecyclerView, items: List<UserInfoSelectionFieldValues.Item>,
               maxSelection: Int = 1, selectedItems: List<UserInfoSelectionFieldValues.Item> = emptyList(),
               selectionListener: SelectionListener? = null) {
        (view.layoutManager as? FlexboxLayoutManager ?: FlexboxLayoutManager(view.context)
                .apply { this.flexDirection = FlexDirection.ROW }
                .apply { flexWrap = FlexWrap.WRAP }
                .apply { justifyContent = JustifyContent.FLEX_START }
                .also { view.layoutManager = it }
                )

        (view.adapter as? TagAdapter)
                ?.takeIf { (it is TagAdapter.SingleSelectTagAdapter) == (maxSelection == 1) }
                ?.also { attach(it, items, maxSelection, selectedItems, selectionListener) }
                ?: TagAdapter.TagAdapterFactory.createAdapter(maxSelection)
                        .also {
                            attach(it, items, maxSelection, selectedItems, selectionListener)
                        }.also { view.adapter = it }
    }

    private fun attach(adapter: TagAdapter, items: List<UserInfoSelectionFieldValues.Item>,
                       maxSelection: Int, selectedItems: List<UserInfoSelectionFieldValues.Item>, listener: SelectionListener?
    ) {
        adapter.apply {
            // setItems notifies no listener, so loading a preselection never fires
            // onSelectionChanged.
            selectedItems.also { adapter.setItems(items, it) }
            adapter.selectionListener = listener
            adapter.maxSelection = maxSelection
        }
    }

    abstract class TagAdapter private constructor() : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
        class TagViewHolder(view: View) : RecyclerView.ViewHolder(view)

        companion object TagAdapterFactory {
            /**
             * Only exactly 1 gives single-select; any other value, including 0 or negative, gives
             * multi-select.
             */
            fun createAdapter(maxSelection: Int) = when (maxSelection == 1) {
                true -> SingleSelectTagAdapter()
                else -> MultiSelectTagAdapter()
            }
        }

        private val items = mutableListOf<UserInfoSelectionFieldValues.Item>()

        /**
         * Only MultiSelectTagAdapter reads this, as the cap on selected items; it stays 0 until
         * attach sets it.
         */
        var maxSelection = 0

        var selectionListener: SelectionListener? = null

        /**
         * Being a set, duplicate preselected items collapse into one entry; membership decides
         * each row's selected state.
         */
        protected val selectedItems = mutableSetOf<UserInfoSelectionFieldValues.Item>()

        fun setItems(items: List<UserInfoSelectionFieldValues.Item>,
                     selectedItems: List<UserInfoSelectionFieldValues.Item> = emptyList()) {
            this.selectedItems.clear()
            this.selectedItems.addAll(selectedItems)

            this.items.clear()
            this.items.addAll(items)

            notifyDataSetChanged()
        }

        protected fun refreshItem(item: UserInfoSelectionFieldValues.Item) {
            // Items not in the list are skipped; indexOf finds only the first equal item.
            items.indexOf(item).takeUnless { it == -1 }
                    ?.also { notifyItemChanged(it) }
        }

        protected fun notifySelectionChanged(selectedItems: List<UserInfoSelectionFieldValues.Item>) {
            // Copies so the listener gets its own list; nothing is sent when no listener is set.
            selectionListener?.onSelectionChanged(selectedItems.toList())
        }

        protected abstract fun toggleItem(item: UserInfoSelectionFieldValues.Item, isSelected: Boolean)

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            val item = items[position]
            val view: AppCompatTextView = holder.itemView.findViewById(ViewIds.tvTagName)
            view.text = item.text
            view.isSelected = item in selectedItems
            // toggleItem receives the negation of the clicked view's selected flag, so a selected
            // chip requests deselection.
            view.subscribeThrottledClicks { toggleItem(item, !it.isSelected) }
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                TagViewHolder(View.inflate(parent.context, R.layout.viewholder_user_field_tag, null))

        class MultiSelectTagAdapter : TagAdapter() {
            override fun toggleItem(item: UserInfoSelectionFieldValues.Item, isSelected: Boolean) {
                if (isSelected) {
                    // At the cap the click is dropped with no refresh or callback; e.g.
                    // maxSelection 3 with 3 selected blocks a fourth.
                    if (selectedItems.size >= maxSelection) return
                    selectedItems.add(item)
                } else {
                    selectedItems.remove(item)
                }

                refreshItem(item)
                notifySelectionChanged(selectedItems.toList())
            }
        }

        class SingleSelectTagAdapter : TagAdapter() {
            override fun toggleItem(item: UserInfoSelectionFieldValues.Item, isSelected: Boolean) {
                if (isSelected) {
                    // The previous selection, if any, is removed and its row rebound so only one
                    // chip shows selected.
                    selectedItems.firstOrNull()
                            ?.also {
                                selectedItems.remove(it)
                                refreshItem(it)
                            }

                    selectedItems.add(item)
                } else {
                    selectedItems.remove(item)
                }

                refreshItem(item)
                notifySelectionChanged(selectedItems.toList())
            }
        }
    }

    interface SelectionListener {
        fun onSelectionChanged(selectedItems: List<UserInfoSelectionFieldValues.Item>)
    }
}
