/*
 * Shows up to three subscription plans in fixed card slots and tracks which plan is selected.
 * Cards are gathered in slot order at construction. The second slot gets trial handling and a
 * listener that shows or hides the thumb and star images with its selection. Clicks set
 * selectedIndex, whose setter selects one card, deselects the rest and scales the best badge tied
 * to the second slot. The field starts at 0, but card views change only through the setter.
 * setItems binds plans by position, picking a free-trial or a period-and-savings layout per plan,
 * and applies resCardBg as the background at bind time.
 */
package com.galtedor.vana.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.billing.viewmodel.SubscriptionProductViewState
import com.galtedor.vana.util.measure.ViewUtils
import com.galtedor.vana.util2.isPositive
import com.galtedor.vana.util2.subscribeThrottledClicks
import timber.log.Timber

class SubscriptionProductCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        private const val MAX_COUNT = 3
    }

    private var viewCache: HashMap<Int, View>? = null
    private val cards = ArrayList<CardHolder>()
    /**
     * Hooked to the second card only, so thumb and star follow that card's selected state.
     */
    private val thumbStarListener = object : SelectionListener {
        override fun onSelectionChanged(selected: Boolean) {
            findCachedView<ImageView>(ViewIds.ivThumb).visibility = if (selected) View.VISIBLE else View.GONE
            findCachedView<ImageView>(ViewIds.ivStar).visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
    var selectedIndex: Int = 0
        set(value) {
            // Values outside 0..2 are ignored without a log, leaving views and field unchanged.
            if (value in 0..2) {
                updateSelection(cards, value)
                field = value
            }
        }

    init {
        View.inflate(context, R.layout.view_product_subscription_card, this)
        setupCards()
    }

    /**
     * Applied inside bind, so a change takes effect on the next setItems; 0 removes the card
     * background.
     */
    var resCardBg: Int = 0

    fun setItems(items: List<SubscriptionProductViewState>) {
        val safeItems = if (items.size > MAX_COUNT) {
            Timber.w("Child UI elements were cut down to %s", MAX_COUNT)
            items.subList(0, MAX_COUNT)
        } else items

        cards.forEachIndexed { index, card ->
            card.bind(safeItems.getOrNull(index))
        }
    }

    private fun updateSelection(list: ArrayList<CardHolder>, index: Int) {
        list.forEachIndexed { i, it ->
            val selected = (index == i)
            it.setSelected(selected)
            updateBestBadge(i, selected)
        }
    }

    /**
     * Only index 1 has a best badge; it shrinks to 80% when its card is not selected, e.g.
     * selecting card 0 leaves it at 0.8.
     */
    private fun updateBestBadge(index: Int, selected: Boolean) {
        when (index) {
            1 -> {
                val scale = if (selected) 1f else 0.8f
                ViewUtils.setUniformScale(findCachedView(ViewIds.ivBest), scale)
            }
        }
    }

    private fun bindCardClicks() {
        cards.forEachIndexed { index, card ->
            card.view.subscribeThrottledClicks {
                selectedIndex = index
            }
        }
    }

    private fun setupCards() {
        createCards()
        bindCardClicks()
    }

    private fun createCards() {
        cards.add(CardHolder(findCachedView(ViewIds.btnCard1)))
        cards.add(CardHolder(findCachedView(ViewIds.btnCard2), true, thumbStarListener))
        cards.add(CardHolder(findCachedView(ViewIds.btnCard3)))
    }

    inner class CardHolder(
        val view: View,
        private val hasTrial: Boolean? = false,
        private val listener: SelectionListener? = null
    ) {
        private val periodLengthText: TextView = view.findViewById(R.id.tvPeriodLength)
        private val periodUnitText: TextView = view.findViewById(R.id.tvPeriodUnit)
        private val saveText: TextView = view.findViewById(R.id.tvSaveImpression)
        private val freeIcon: View = view.findViewById(R.id.ivFree)
        private val priceText: TextView = view.findViewById(R.id.tvPrice)
        private val priceDescText: TextView = view.findViewById(R.id.tvPriceDesc)

        fun bind(product: SubscriptionProductViewState?) {
            // A null plan leaves the card as previously bound.
            if (product == null) return
            // Positive trial days switch to the trial layout: the day count replaces the period,
            // save text is hidden and the free icon shown.
            val free = product.freeTrialDay.isPositive()
            saveText.visibility = if (!free) View.VISIBLE else View.GONE
            freeIcon.visibility = if (free) View.VISIBLE else View.GONE

            view.setBackgroundResource(resCardBg)

            // The description shows only for a positive discount, in either layout.
            priceDescText.visibility = if (product.discountPercent > 0) View.VISIBLE else View.GONE

            when {
                free -> {
                    periodLengthText.text = product.freeTrialDay.toString()
                    periodUnitText.text = view.context.getString(R.string.bm_subs_day_trial)
                    priceText.text = product.getPriceText()
                    priceDescText.text = product.getSubPriceText()
                }
                else -> {
                    periodLengthText.text = product.period
                    periodUnitText.text = product.periodUnit
                    priceText.text = product.getPriceText()
                    priceDescText.text = product.getSubPriceText()
                    // E.g. a discountPercent of 20 formats the savings string with "20"; 0 yields
                    // empty text while the save row stays visible.
                    saveText.text = when (product.discountPercent) {
                        0 -> ""
                        else -> {
                            view.context.getString(R.string.product_discount_savings, product.discountPercent.toString())
                        }
                    }
                }
            }
        }

        fun setSelected(selected: Boolean) {
            view.isSelected = selected
            if (hasTrial == true) listener?.onSelectionChanged(selected)
        }
    }

    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(id) { findViewById(id) } as T
    }

    /**
     * Callback for a card's selection changes; only cards built with hasTrial true invoke it.
     */
    interface SelectionListener {
        fun onSelectionChanged(selected: Boolean)
    }
}
