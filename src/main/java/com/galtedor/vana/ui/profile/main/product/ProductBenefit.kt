/*
 * Describes each benefit shown in the profile carousel: its billing product, icon, title and
 * description. The companion picks the benefits to show for the user's current tier and drops
 * those the repository reports as active or unlimited. Each benefit then draws the "get" button
 * under the carousel, taking its background, label and click action from the tiers its product is
 * offered in and the tier the user holds.
 */
package com.galtedor.vana.ui.profile.main.product

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.model.badge.Item
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.billing.BillingProduct
import com.galtedor.vana.ui.billing.subscription.AbstractSubscriptionDialog
import com.galtedor.vana.ui.billing.subscription.SlidePremiumDialog
import com.galtedor.vana.ui.billing.subscription.SubscriptionDialog
import com.galtedor.vana.ui.profile.main.ProfileFragment
import com.galtedor.vana.util.bundle.addAllToSet
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.getKoin

@Suppress("unused")
enum class ProductBenefit(val benefit: BillingProduct, @DrawableRes val emojiResId: Int, @StringRes val titleTextResId: Int, @StringRes val descTextResId: Int) {
    UNCOVER_LIKES_ME(BillingProduct.UNCOVER_LIKES_ME, 2131231231, R.string.bm_basic_likesyou, R.string.bm_basic_likesyou_desc),
    DIRECT_MESSAGE_BEFORE_MATCH(BillingProduct.DIRECT_MESSAGE, 2131231226, R.string.bm_direct_msg_title, R.string.bm_direct_msg_desc),
    RETURN_CALL(BillingProduct.RETURN_CALL, 2131231243, R.string.bm_returncall_title, R.string.bm_returncall_desc),
    BOOST(BillingProduct.HYPER_MATCH, 2131231229, R.string.bm_basic_hypermatch, R.string.bm_basic_hypermatch_desc),
    DOUBLE_HEART(BillingProduct.DOUBLE_HEART, 2131231227, R.string.bm_basic_doubleheart, R.string.bm_basic_doubleheart_desc),
    AI_DISCOVER(BillingProduct.DISCOVER_IDEAL_TYPE, 2131231230, R.string.bm_idealtype_title, R.string.bm_idealtype_desc),
    EXPOSE_ME_FIRST(BillingProduct.EXPOSE_ME_FIRST_IN_LIKES_ME, 2131231228, R.string.bm_basic_first, R.string.bm_basic_first_desc),
    ONLINE_STATUS(BillingProduct.CHECK_PEER_ONLINE_STATUS, 2131231241, R.string.bm_basic_online, R.string.bm_basic_online_desc),
    UNLIMITED_HEART(BillingProduct.UNLIMITED_HEART, 2131231224, R.string.bm_basic_bottomless, R.string.bm_basic_bottomless_desc);

    /**
     * Premium-only benefits get the Premium background. Benefits offered in both tiers get the
     * Premium one for a Plus user, since that is an upgrade, and the Plus one otherwise. Any other
     * benefit, such as one offered only in Plus, yields EMPTY_RESOURCE, and drawGetProductBtn then
     * leaves the button untouched.
     */
    @DrawableRes
    private fun getProductBtnBgBy(currentSlide: SlideProduct): Int =
        if (isPremiumOnly()) {
            R.drawable.shape_bg_btn_product_slide_premium
        } else if (isOfferedInPremiumAndPlus()) {
            if (currentSlide == SlideProduct.SLIDE_PLUS) R.drawable.shape_bg_btn_product_slide_premium else R.drawable.shape_bg_btn_product_slide_plus
        } else {
            EMPTY_RESOURCE
        }

    /**
     * The Plus check comes first, so a Plus user sees the upgrade label for every benefit that
     * passes the background check.
     */
    @StringRes
    private fun getProductBtnTextBy(currentSlide: SlideProduct): Int =
        if (currentSlide == SlideProduct.SLIDE_PLUS) R.string.my_profile_upgrade_slide_premium
            else if (isPremiumOnly()) R.string.my_profile_get_slide_premium
            else if (isOfferedInPremiumAndPlus()) R.string.my_profile_get_slide_plus
            else EMPTY_RESOURCE

    private fun isOfferedInPremiumAndPlus(): Boolean {
        return (benefit.offeredIn.contains(SlideProduct.SLIDE_PLUS) && benefit.offeredIn.contains(SlideProduct.SLIDE_PREMIUM))
    }

    private fun isPremiumOnly(): Boolean {
        // A product offered in Premium and any other tier fails the size check.
        return (benefit.offeredIn.size == 1 && benefit.offeredIn.contains(SlideProduct.SLIDE_PREMIUM))
    }

    /**
     * The flag tells the Premium dialog whether the user is upgrading from Plus.
     */
    private fun showPremiumSubscriptionDialog(displayArgs: AbstractSubscriptionDialog.DisplayArgs, productToBuy: SlideProduct) {
        SlidePremiumDialog.show(displayArgs, productToBuy == SlideProduct.SLIDE_PLUS)
    }

    /**
     * Both resource checks must pass before the button is changed. The tracker is fetched once and
     * captured by the click handler.
     */
    fun drawGetProductBtn(parent: ProfileFragment, currentSlide: SlideProduct, productBtn: TextView) {
        val background = getProductBtnBgBy(currentSlide)
        if (background == EMPTY_RESOURCE) {
            return
        }

        val text = getProductBtnTextBy(currentSlide)
        if (text == EMPTY_RESOURCE) {
            return
        }

        val analyticsReference = parent.getKoin().get<EventTracker>()
        productBtn.run {
            setBackgroundResource(background)
            setText(text)
            subscribeThrottledClicks {
                // Display args are rebuilt on each click, so they use the fragment manager current
                // at that moment.
                val displayArgs = AbstractSubscriptionDialog.createDisplayArgs(parent.requireFragmentManager(), benefit)
                if (isPremiumOnly()) {
                    analyticsReference.logEvent(ProfileFragment.screenName, AnalyticsAction.CLICK_PREMIUM)
                    showPremiumSubscriptionDialog(displayArgs, currentSlide)
                }

                else if (isOfferedInPremiumAndPlus()) {
                    // Example: for a benefit offered in both tiers, a Plus user logs an upgrade
                    // click and opens the Premium dialog with the upgrade flag set, while a user
                    // with no tier logs a Plus click and gets the Plus dialog.
                    if (currentSlide == SlideProduct.SLIDE_PLUS) {
                        analyticsReference.logEvent(ProfileFragment.screenName, AnalyticsAction.CLICK_UPGRADE_PREMIUM)
                        showPremiumSubscriptionDialog(displayArgs, currentSlide)
                    } else {
                        analyticsReference.logEvent(ProfileFragment.screenName, AnalyticsAction.CLICK_PLUS)
                        SubscriptionDialog.show(displayArgs)
                    }
                }
            }
        }
    }

    companion object {
        const val EMPTY_RESOURCE = 0

        /**
         * The LinkedHashSet keeps insertion order, which becomes the carousel order. No tier shows
         * all nine benefits, Plus shows the four passed below, and Premium gets an empty list.
         */
        fun benefitsFor(currentSlide: SlideProduct): List<ProductBenefit> {
            val availableProducts = LinkedHashSet<ProductBenefit>()
            when (currentSlide) {
                SlideProduct.UNDEFINED -> {
                    availableProducts.addAll(values())
                }

                SlideProduct.SLIDE_PLUS -> {
                    availableProducts.addAllToSet(
                        DIRECT_MESSAGE_BEFORE_MATCH,
                        RETURN_CALL,
                        BOOST,
                        DOUBLE_HEART
                    )
                }

                SlideProduct.SLIDE_PREMIUM -> {
                    // Nothing to do
                }
            }
            return availableProducts.toList()
        }

        // Leaves out benefits whose item is already active or unlimited
        fun filterAvailable(repository: ProductRepository, currentSlide: SlideProduct): List<ProductBenefit> {
            // Worked cases: a benefit with no item type, or whose item the repository does not
            // return, is kept. An inactive Item with count 5 is kept. An active item, or an Item
            // with count Int.MAX_VALUE, is dropped. A result that is not an Item is kept whenever
            // it is inactive, since the safe cast gives null.
            return benefitsFor(currentSlide).fold(mutableListOf()) { acc, productBenefit ->
                val productType = productBenefit.benefit.itemType
                when (val dto = productType?.let { repository.getItem(it) }) {
                    null -> acc += productBenefit
                    else -> {
                        if (!dto.isActive && (dto as? Item)?.count != Int.MAX_VALUE) {
                            acc += productBenefit
                        }
                    }
                }
                acc
            }
        }
    }
}
