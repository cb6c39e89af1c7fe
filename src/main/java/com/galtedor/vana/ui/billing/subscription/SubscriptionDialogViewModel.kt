/*
 * Builds the benefit lists for the subscription dialogs. Each total count from the user repository
 * is mapped to a Slide Plus or Premium list, with other slide types getting an empty list. Only
 * UncoverLikesMe takes the emitted count; the other counts are fixed. Every list then goes through
 * filterUnownedItems, which checks the product repository.
 */
package com.galtedor.vana.ui.billing.subscription

import com.galtedor.vana.data.heart.HeartUserRepository
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.model.badge.Item
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Observable

class SubscriptionDialogViewModel(
    private val userRepository: HeartUserRepository,
    private val itemRepository: ProductRepository
) : BaseViewModel() {

    fun observeSubscriptionBenefits(
        slideType: SlideProduct,
        isSale: Boolean = false
    ): Observable<List<SubscriptionItemInfo>> {
        // Subscribes on IO and delivers on the main thread, so a UI collector can use the lists
        // directly.
        return userRepository.totalCountSubject
            .subscribeOnIoAndObserveOnMainThread()
            .map { counts ->
                when (slideType) {
                    SlideProduct.SLIDE_PLUS -> slidePlusBenefits(counts)
                    SlideProduct.SLIDE_PREMIUM -> premiumBenefits(isSale, counts)
                    else -> emptyList()
                }
            }
    }

    /**
     * Keeps an item when its billing type has no item type or the repository has no matching item.
     * An inactive item is also kept unless it is an Item whose count is Int.MAX_VALUE. For
     * example, an inactive Item with count 5 is kept, while any active item is dropped.
     */
    private fun filterUnownedItems(targetItems: List<SubscriptionItemInfo>): List<SubscriptionItemInfo> {
        return targetItems.filter {
            var isActive = true
            // isActive starts true, so every missing lookup falls through to keeping the item.
            it.billingType.itemType?.let { itemType ->
                itemRepository.getItem(itemType)?.let { item ->
                    if (!item.isActive) {
                        (item as? Item)?.let { i ->
                            if (i.count == Int.MAX_VALUE) {
                                isActive = false
                            }
                        }
                    } else {
                        isActive = false
                    }
                }
            }
            isActive
        }
    }

    /**
     * The filter keeps list order, so this order is the order of the benefits handed to the
     * dialog.
     */
    fun slidePlusBenefits(uncoverLikeCount: Int): List<SubscriptionItemInfo> {
        val slidePlusBenefitProducts = listOf(
            UncoverLikesMe(uncoverLikeCount),
            DmBeforeMatch(10),
            HyperMatch(1),
            DoubleHeart(10),
            IdealTypeSubscription.INSTANCE,
            BasicFirstSubscription.INSTANCE,
            BasicOnlineSubscription.INSTANCE,
            UnlimitedHeartSubscription.INSTANCE
        )

        return filterUnownedItems(slidePlusBenefitProducts)
    }

    fun premiumBenefits(isSale: Boolean, uncoverLikeCount: Int): List<SubscriptionItemInfo> {
        // The sale list omits UncoverLikesMe and the four subscription singletons, so
        // uncoverLikeCount is unused on this path.
        if (isSale) {
            val premiumBenefits = listOf(
                DmBeforeMatch(10),
                PremiumReturnCall(15),
                HyperMatch(2),
                DoubleHeart(20)
            )

            return filterUnownedItems(premiumBenefits)
        } else {
            val premiumBenefits = listOf(
                UncoverLikesMe(uncoverLikeCount),
                DmBeforeMatch(10),
                PremiumReturnCall(15),
                HyperMatch(2),
                DoubleHeart(20),
                IdealTypeSubscription.INSTANCE,
                BasicFirstSubscription.INSTANCE,
                BasicOnlineSubscription.INSTANCE,
                UnlimitedHeartSubscription.INSTANCE
            )

            return filterUnownedItems(premiumBenefits)
        }
    }
}
