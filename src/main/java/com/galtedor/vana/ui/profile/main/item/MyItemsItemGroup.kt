/*
 * Lays out one MyItemsItemView per ItemType as a vertical stack of fixed-height horizontal rows,
 * each holding up to maxColumns weighted items. addItem creates and caches a view per type, and
 * placeInRow appends it to the last row or starts a new one, with currentColumn holding the next
 * slot. Changing maxColumns removes every row and places the cached views again in their
 * first-added order.
 */
package com.galtedor.vana.ui.profile.main.item

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.util.display.DisplayUtil
import timber.log.Timber

class MyItemsItemGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private val ROW_HEIGHT = DisplayUtil.dpIntToPx(92)
    }

    /**
     * Keeps insertion order, so rebuilding the rows keeps the items in the order they were first
     * added.
     */
    private val itemViews = linkedMapOf<ItemType, MyItemsItemView>()

    var maxColumns = 0
        set(value) {
            val diff = field != value
            field = value

            // A value below 1 is only logged; it is still stored and used for layout.
            if (value < 1) {
                Timber.w("Column count must be > 0")
            }

            if (!diff) {
                return
            }

            removeAllViews()
            currentColumn = 1
            // Each view is first detached from its old row, since a view can have only one parent
            // and the removed rows still hold their items.
            itemViews.values.forEach {
                (it.parent as? ViewGroup)?.removeView(it)
                placeInRow(it)
            }
        }

    private var currentColumn = 1

    init {
        orientation = VERTICAL
    }

    fun addItem(type: ItemType): MyItemsItemView {
        val cachedItem = itemViews[type]

        // A type already added returns its existing view, so repeated calls never create a second
        // view for it.
        if (cachedItem != null) {
            return cachedItem
        }

        val itemView = MyItemsItemView(context).apply {
            itemType = type
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).also { it.weight = 1f }
        }
        placeInRow(itemView)

        itemViews[type] = itemView
        return itemView
    }

    private fun placeInRow(itemView: MyItemsItemView) {
        // A new row is started whenever the previous one has been filled up
        val row = if (currentColumn == 1) {
            LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ROW_HEIGHT)
                this@MyItemsItemGroup.addView(this)
            }
        } else {
            getChildAt(childCount - 1) as LinearLayout
        }

        row.addView(itemView)

        // With maxColumns 2, the first item starts row one at column 1, the second fills column 2
        // and resets the counter to 1, so the third item starts row two.
        if (currentColumn == maxColumns) {
            currentColumn = 1
        } else {
            currentColumn++
        }
    }

    /**
     * Returns null for a type that was never added.
     */
    fun getItem(type: ItemType): MyItemsItemView? {
        return itemViews[type]
    }
}
