/*
 * Shows the user's current subscription as a header styled from the product and a list of benefit
 * rows whose set depends on that product. onCreate draws from the MyItemsViewData passed in the
 * intent. onStart then subscribes to the view model for product changes and per-item counts, and
 * both subscriptions are disposed on stop. Counts are kept in benefitCounts because a product
 * change rebuilds the rows, which resets every count row to -1, and the last known counts must
 * then be shown again.
 */
package com.galtedor.vana.ui.profile.main.mySubscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.model.badge.CountableItem
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.PurchasableItem
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.base.RendererHost
import com.galtedor.vana.ui.profile.main.MyItemsLikeMeUser
import com.galtedor.vana.ui.profile.main.MyItemsViewData
import com.galtedor.vana.util.retry.ScreenTransition
import com.galtedor.vana.util2.overrideScreenTransition
import kotlinx.android.synthetic.main.activity_my_subscription.*
import org.koin.android.ext.android.get
import timber.log.Timber
import java.util.EnumMap

// === Class ========================================

class MySubscriptionActivity : BaseActivity(), RendererHost {

    // === Static ========================================

    companion object MySubscriptionLauncher {
        /**
         * The extra key must match the one read in onCreate; the activity closes itself when that
         * extra is absent.
         */
        fun createIntent(context: Context, data: MyItemsViewData): Intent {
            return Intent(context, MySubscriptionActivity::class.java).apply {
                putExtra("kMyItmStats", data)
            }
        }
    }

    // === Fields & Properties ========================================

    private var likesMeCount: Int = 0
    /**
     * Set only in onCreate when the intent carries data; rebuildBenefits reads it, so it must be
     * assigned before the first rebuild.
     */
    private lateinit var likesMeUsers: List<MyItemsLikeMeUser>
    /**
     * Resolved through Koin's get() on each access rather than held in a field.
     */
    private val viewModel: MySubscriptionViewModel
        get() = get()
    /**
     * Every listed item type starts at -1, the same value count rows show before any count has
     * arrived.
     */
    private val benefitCounts: EnumMap<ItemType, Int> = EnumMap<ItemType, Int>(ItemType::class.java).apply {
        for (type in PurchasableItem.listItemTypes()) {
            put(type, -1)
        }
    }
    private val benefitItems: ArrayList<SubscriptionViewHolder<*>> = arrayListOf()

    // === Override ========================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideScreenTransition(ScreenTransition.UP_TO_HOLD)
        setContentView(R.layout.activity_my_subscription)

        val viewData: MyItemsViewData? = intent.getParcelableExtra("kMyItmStats")
        if (viewData != null) {
            likesMeCount = viewData.likesMeUsersCnt
            likesMeUsers = viewData.likesMeUsers
            val gender = viewData.myGender
            bindHeader(viewData.mySubscription)
            rebuildBenefits(viewData.mySubscription)

            vMySubscriptionClose.setOnClickListener {
                finish()
            }
        } else {
            Timber.w("No screen drawing rule is provided.")
            finish()
        }
    }

    override fun onStart() {
        super.onStart()

        // Holders built during onCreate are attached here and detached in onStop, in step with the
        // subscriptions below.
        benefitItems.forEach { it.onAttach() }

        viewModel.observeSubscriptionType()
                .autoDisposeOnStop(this)
                .subscribe({
                    bindHeader(it)
                    rebuildBenefits(it)
                    // The rebuild above made new rows showing -1, so the stored counts are
                    // replayed onto them; types with no matching count row are skipped.
                    benefitCounts.keys.forEach { type ->
                        val count = benefitCounts[type] ?: -1
                        findBenefitByType(type)?.let { holder ->
                            @Suppress("UNCHECKED_CAST")
                            (holder as? SubscriptionCountHolder)?.showCount(count)
                        }
                    }
                }, Timber::e)

        // One stream per item type; only CountableItem values update counts, and each value is
        // stored before it is shown so later rebuilds can restore it.
        for (type in PurchasableItem.listItemTypes()) {
            viewModel.observeBenefit(type)
                    .autoDisposeOnStop(this)
                    .subscribe({ item ->
                        if (item is CountableItem) {
                            benefitCounts[item.type] = item.count
                            findBenefitByType(item.type)?.let { holder ->
                                @Suppress("UNCHECKED_CAST")
                                (holder as? SubscriptionCountHolder)?.showCount(item.count)
                            }
                        }
                    }, Timber::e)
        }
    }

    override fun onStop() {
        benefitItems.forEach { it.onDetach() }
        super.onStop()
    }

    override fun finish() {
        super.finish()
        // The closing transition is applied after super.finish(), whether finish is reached from
        // the close button or from a missing drawing rule.
        overrideScreenTransition(ScreenTransition.HOLD_TO_DOWN)
    }

    // === Private ========================================

    private fun bindHeader(product: SlideProduct) {
        // UNDEFINED is treated as no style, which closes the screen instead of drawing a header.
        val style = SubscriptionGuideStyle.toGuideStyle(product).run {
            if (this == SubscriptionGuideStyle.UNDEFINED) null else this
        }

        if (style != null) {
            vgMySubscriptionHead.setBackgroundResource(style.bgColourRes)
            vMySubscriptionTitle.setText(style.bgTextRes)
        } else {
            Timber.w("No title drawing rule is provided for: %s", product)
            finish()
        }
    }

    private fun rebuildBenefits(product: SlideProduct) {
        // Old views and holders are both dropped, so findBenefitByType only sees rows for the
        // current product.
        vgMySubscriptionBenefits.removeAllViews()
        benefitItems.clear()

        benefitItems += benefitsFor(product)
        benefitItems.forEach {
            render(vgMySubscriptionBenefits, it)
        }
        // Runs after every holder is rendered; the likes-me row gets the count and users from the
        // intent, and count rows start at -1 until a count arrives or is replayed.
        benefitItems.forEach { item ->
            when (item) {
                is UncoverLikesMeHolder -> item.draw(UncoverLikeMeData(likesMeCount, likesMeUsers))
                is SubscriptionCountHolder -> item.showCount(-1)
            }
        }
    }

    /**
     * Products other than SLIDE_PLUS and SLIDE_PREMIUM get no rows.
     */
    private fun benefitsFor(product: SlideProduct): List<SubscriptionViewHolder<*>> {
        return when (product) {
            SlideProduct.SLIDE_PLUS -> listOf(
                    UncoverLikesMeHolder(this, SubscriptionBenefit.UNCOVER_LIKES_ME),
                    SubscriptionCountHolder(this, SubscriptionBenefit.DIRECT_MESSAGE_BEFORE_MATCH, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.HYPER_MATCH, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.DOUBLE_HEART, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.DISCOVER_IDEAL_TYPE, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.EXPOSE_ME_FIRST_IN_LIKES_ME, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.ONLINE_STATUS, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.UNLIMITED_HEART, product)
            )
            // Premium has the same eight rows as Plus, built as a mutable list so one more can be
            // inserted.
            SlideProduct.SLIDE_PREMIUM -> mutableListOf(
                    UncoverLikesMeHolder(this, SubscriptionBenefit.UNCOVER_LIKES_ME),
                    SubscriptionCountHolder(this, SubscriptionBenefit.DIRECT_MESSAGE_BEFORE_MATCH, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.HYPER_MATCH, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.DOUBLE_HEART, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.DISCOVER_IDEAL_TYPE, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.EXPOSE_ME_FIRST_IN_LIKES_ME, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.ONLINE_STATUS, product),
                    SubscriptionCountHolder(this, SubscriptionBenefit.UNLIMITED_HEART, product)
            ).also { list ->
                // Return call is listed right after the direct message benefit
                val index = list.indexOfFirst { it.subscription == SubscriptionBenefit.DIRECT_MESSAGE_BEFORE_MATCH }
                // Direct message sits at index 1, so RETURN_CALL goes in at index 2, giving nine
                // rows; if direct message were absent, nothing is added.
                if (index > -1) {
                    list.add(index + 1, SubscriptionCountHolder(this, SubscriptionBenefit.RETURN_CALL, product))
                }
            }
            else -> emptyList()
        }
    }

    private fun findBenefitByType(type: ItemType): SubscriptionViewHolder<*>? {
        // Returns the first row whose benefit maps to the given item type, or null when the
        // current product has no such row.
        return benefitItems.firstOrNull { it.subscription.benefitType.itemType == type }
    }
}
