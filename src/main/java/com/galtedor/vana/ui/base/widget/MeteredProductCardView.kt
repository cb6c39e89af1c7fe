/*
 * Shows up to three metered product choices in fixed card slots from the inflated layout and
 * tracks the chosen one. Cards are collected in slot order at construction. Each card's throttled
 * click sets selectedIndex, whose setter marks exactly that card selected. setItems binds items to
 * slots by position, and currentSelectedItem reads back the item bound to the selected slot.
 * itemName is read at bind time, so a change shows only after the next setItems.
 */
package com.galtedor.vana.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.billing.viewmodel.MeteredProductViewState
import com.galtedor.vana.util2.subscribeThrottledClicks
import java.text.NumberFormat
import java.util.Locale
import timber.log.Timber

class MeteredProductCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    companion object {
        private const val MAX_COUNT = 3
        /**
         * Three slots to match the three card ids; the initial -1 lies outside, so resetting to
         * "none" is refused and logged.
         */
        private val VALID_INDEX_RANGE = 0..2
    }

    private var viewCache: HashMap<Int, View>? = null
    private val cards = ArrayList<CardHolder>()
    var itemName: CharSequence = ""

    /**
     * -1 means no card is selected, and currentSelectedItem is then null.
     */
    var selectedIndex: Int = -1
        set(value) {
            if (value !in VALID_INDEX_RANGE) {
                Timber.w("Invalid item index is set: %s of %s(total size)", value, cards.size)
                return
            }
            // Views update before the field is stored; an out-of-range value changes neither.
            updateSelection(cards, value)
            field = value
        }

    val currentSelectedItem
        get() = cards.getOrNull(selectedIndex)?.item

    init {
        inflate(context, R.layout.view_product_metered_card, this)
        addCards()
        bindCardClicks()
    }

    fun setItems(items: List<MeteredProductViewState>) {
        // Extra items are dropped; with fewer items, trailing slots bind null.
        val safeItems = if (items.size > MAX_COUNT) {
            Timber.w("Child UI elements were cut down to %s", MAX_COUNT)
            items.subList(0, MAX_COUNT)
        } else items

        // A null item only clears the holder's item; its views keep earlier text.
        cards.forEachIndexed { index, card ->
            card.bind(safeItems.getOrNull(index))
        }
    }

    private fun updateSelection(list: ArrayList<CardHolder>, index: Int) {
        list.forEachIndexed { i, it ->
            it.setSelected(index == i)
        }
    }

    private fun bindCardClicks() {
        cards.forEachIndexed { index, card ->
            card.view.subscribeThrottledClicks {
                selectedIndex = index
            }
        }
    }

    private fun addCards() {
        cards.add(CardHolder(findCachedView(ViewIds.vBtnCard1)))
        cards.add(CardHolder(findCachedView(ViewIds.vBtnCard2)))
        cards.add(CardHolder(findCachedView(ViewIds.vBtnCard3)))
    }

    private inner class CardHolder(val view: View) {
        var item: MeteredProductViewState? = null
            private set

        private val quantityText: TextView = view.findViewById(R.id.tvQuantity)
        private val itemNameText: TextView = view.findViewById(R.id.tvItemName)
        private val priceText: TextView = view.findViewById(R.id.tvPrice)
        private val priceDescText: TextView = view.findViewById(R.id.tvPriceDesc)

        fun bind(item: MeteredProductViewState?) {
            this.item = item
            if (item == null) return

            // Quantity always uses US grouping, e.g. 12000 shows as 12,000.
            quantityText.text = NumberFormat.getIntegerInstance(Locale.US).format(item.quantity)
            itemNameText.text = itemName
            priceText.text = item.getPriceText()
            priceDescText.text = item.getSubPriceText()
            // The description row is hidden when the sub-price text is empty.
            priceDescText.visibility = if (priceDescText.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        fun setSelected(selected: Boolean) {
            view.isSelected = selected
        }
    }

    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        // Lookups are memoized by id; the unchecked cast means a wrong T surfaces as a
        // ClassCastException where the result is used.
        return viewCache!!.getOrPut(id) { findViewById(id) } as T
    }
}
