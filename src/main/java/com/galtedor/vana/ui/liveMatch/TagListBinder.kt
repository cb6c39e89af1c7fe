/*
 * Binds a list of tag strings into a RecyclerView laid out with a FlexboxLayoutManager, reusing
 * the view's existing TagAdapter when present. The adapter holds its own copy of the tags and
 * redraws every row whenever the list is replaced.
 */
package com.galtedor.vana.ui.liveMatch

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds

object TagListBinder {
    fun bindTags(view: RecyclerView, tags: List<String>) {
        // The manager is created only when the current one is not a FlexboxLayoutManager, so
        // repeated binds keep its state.
        if (view.layoutManager !is FlexboxLayoutManager) {
            view.layoutManager = FlexboxLayoutManager(view.context).apply {
                flexDirection = 0
                flexWrap = 1
                justifyContent = 0
            }
        }
        val applyTags = { target: TagAdapter, newTags: List<String> -> target.setTags(newTags) }
        // An adapter of any other type counts as absent and is replaced by a new TagAdapter.
        val adapter = view.adapter as? TagAdapter
        if (adapter == null) {
            // Tags are filled in before the adapter is attached, so the first layout already has
            // the rows.
            val newAdapter = TagAdapter.createAdapter().also { adapter ->
                applyTags(adapter, tags)
            }
            view.adapter = newAdapter
        } else {
            applyTags(adapter, tags)
        }
    }

    /**
     * The private constructor lets only nested subclasses extend it, and instances come from
     * createAdapter.
     */
    abstract class TagAdapter private constructor() : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
        private val tags = mutableListOf<String>()

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            val tagName = tags[position]
            holder.itemView.findViewById<AppCompatTextView>(ViewIds.tvTagName).text = tagName
        }

        /**
         * Inflated without a parent, so the row's root layout params from XML are not applied
         * against the RecyclerView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
                View.inflate(parent.context, R.layout.viewholder_live_field_tag, null)
                        .let(::TagViewHolder)

        /**
         * Copies the given list into its own, so later changes to the caller's list do not show
         * until setTags runs again. notifyDataSetChanged rebinds every row.
         */
        fun setTags(tags: List<String>) {
            this.tags.clear()
            this.tags.addAll(tags)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = tags.size

        class TagViewHolder(view: View) : RecyclerView.ViewHolder(view)

        class DefaultTagAdapter : TagAdapter()

        companion object TagAdapterFactory {
            fun createAdapter(): TagAdapter = DefaultTagAdapter()
        }
    }
}
