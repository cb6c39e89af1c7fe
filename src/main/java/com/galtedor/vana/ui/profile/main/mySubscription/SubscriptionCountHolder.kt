/*
 * Draws one subscription benefit row whose data is a count, shown as a badge, and for benefits
 * sold as metered items it makes a tap on a zero count open the purchase dialog. The base class
 * inflates the layout once and binds the icon, title and description, and draw casts the incoming
 * value and passes it to showCount. The SlideProduct given at construction picks the subscription
 * tier the dialog opens with.
 */
package com.galtedor.vana.ui.profile.main.mySubscription

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.badge.PurchasableItem
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.billing.SubscriptionTier
import com.galtedor.vana.ui.metered.MeteredPurchaseDialog
import com.galtedor.vana.util2.subscribeThrottledClicks

class SubscriptionCountHolder(
    private val context: Context,
    subscription: SubscriptionBenefit,
    private val type: SlideProduct
) : SubscriptionViewHolder<Any>(context, subscription) {

    override val layoutRes: Int
        get() = R.layout.viewholder_my_subscription_item

    override fun draw(data: Any) {
        // The data must be a Number, or this cast throws ClassCastException, and a fractional
        // value is truncated by toInt.
        showCount((data as Number).toInt())
    }

    override fun findTitleView(view: View): TextView {
        return view.findViewById(R.id.vMySubsItemTitle)

    }

    override fun findDescView(view: View): TextView {
        return view.findViewById(R.id.vMySubsItemDesc)
    }

    override fun findIconView(view: View): ImageView {
        return view.findViewById(R.id.vMySubsItemIcon)
    }


    /**
     * Negative counts hide the badge, Int.MAX_VALUE shows the unlimited string, and anything above
     * 99 is capped, so 150 shows "99+" and 42 shows "42".
     */
    fun showCount(count: Int) {
        // Nothing changes if the lazily inflated view is null.
        val view = itemView ?: return
        if (count < 0) {
            view.findViewById<TextView>(ViewIds.vMySubsItemCount).visibility = View.GONE
        } else {
            view.findViewById<TextView>(ViewIds.vMySubsItemCount).also {
                it.visibility = View.VISIBLE
            }.text = when {
                count == Int.MAX_VALUE -> view.findViewById<TextView>(ViewIds.vMySubsItemCount)
                    .context.getString(R.string.my_profile_unlimited)
                count > 99 -> "99+"
                else -> count.toString()
            }

            // Click handling only changes for benefits whose item type maps to a PurchasableItem
            // sold as a metered product, and a negative count returns before this point, leaving
            // the listener as it was.
            PurchasableItem.fromItemType(subscription.benefitType.itemType)
                ?.takeIf { it.isSaleInMeteredProduct }
                ?.let { purchasableItem ->
                    if (count == 0) {
                        view.subscribeThrottledClicks {
                            // Only SLIDE_PLUS and SLIDE_PREMIUM map to a tier, and any other
                            // product makes the tap do nothing.
                            val tier = when (type) {
                                SlideProduct.SLIDE_PLUS -> SubscriptionTier.SLIDE_PLUS
                                SlideProduct.SLIDE_PREMIUM -> SubscriptionTier.SLIDE_PREMIUM
                                else -> return@subscribeThrottledClicks
                            }
                            val inventoryType = purchasableItem.itemType.toInventoryItemType()
                            if (inventoryType != null) {
                                // The holder's context must be a LifecycleOwner or this cast fails
                                // at tap time, and the dialog opens only when the item type has an
                                // inventory type.
                                MeteredPurchaseDialog.show(
                                    context as LifecycleOwner,
                                    inventoryType,
                                    myProfile = null,
                                    peerProfile = null,
                                    mySubscription = tier
                                )
                            }
                        }
                    } else {
                        // A positive count clears the row's click listener.
                        view.setOnClickListener(null)
                    }
                }
        }
    }
}
