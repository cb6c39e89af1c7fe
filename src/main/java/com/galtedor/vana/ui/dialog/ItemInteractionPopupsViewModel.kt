/*
 * Turns repository streams into a one-shot popup decision. The two observe methods for a
 * PopupItemType take the first value of the VIDEO_REWARD item, of the item for that type and, on
 * the full path, of the current SlideProduct. They zip these into one Single and pass it through
 * subscribeOnIoAndObserveOnMainThread. observePopupStrategy yields only ItemPopupViewStrategy and
 * fails when the item has nothing to show, while observePopupState picks among several
 * PopupStrategy subclasses. A failure of any zipped source fails the whole Single.
 */
package com.galtedor.vana.ui.dialog

import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.model.inventory2.CountableItem
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.Perk
import com.galtedor.vana.model.badge.PurchasableItem
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.badge.TimedItem
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.dialog.ItemPopupLauncher.PopupItemType
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

class ItemInteractionPopupsViewModel(
    private val profileRepository: MyProfileSource,
    private val itemRepository: ProductRepository
) : BaseViewModel() {

    /**
     * Returns the first emitted value from this source, or the failure observed.
     */
    private fun <T : Any> Observable<T>.firstValue(): Single<T> {
        // take(1) stops after the first value; if the source completes without any value,
        // firstOrError fails the Single with NoSuchElementException.
        return this.take(1).firstOrError()
    }

    /**
     * Returns [ItemPopupViewStrategy] that can determine which popup to display.
     *
     * @return reference of [ItemPopupViewStrategy]
     */
    fun observePopupStrategy(popupItemType: PopupItemType): Single<ItemPopupViewStrategy> =
        Single.zip(
            observeVideoRewardActive(),
            observeItemOrUndefined(popupItemType.itemType),
            PopupStrategyCombiner()
        )
            .subscribeOnIoAndObserveOnMainThread()

    /**
     * Remaining stock shows the normal item popup with no free offer. Without stock, a free offer
     * is made only if the product allows video-reward expansion and no video reward is active.
     * Every other case fails the Single with IllegalArgumentException.
     */
    private class PopupStrategyCombiner : BiFunction<Boolean, TimedItem, ItemPopupViewStrategy> {
        override fun apply(isVideoRewardActive: Boolean, timedItem: TimedItem): ItemPopupViewStrategy {
            val itemType = timedItem.type
            val isPurchasable = PurchasableItem.hasItem(itemType)
            // Purchasable types are expected to arrive as CountableItem and are judged by count;
            // other types use TimedItem.isEmpty. A purchasable item of another class makes the
            // cast throw ClassCastException.
            val nonZero = if (isPurchasable) (timedItem as CountableItem).count > 0 else !TimedItem.isEmpty(timedItem)

            val isUsing = Perk.hasPerk(itemType) && timedItem.isActive
            val purchasableProduct = PurchasableItem.fromItemType(itemType)

            val isVideoRewardExpandable = purchasableProduct?.isVideoRewardExpandable == true
            val canUseFreeItem = isVideoRewardExpandable && !isVideoRewardActive
            // nonZero is checked first, so stock suppresses the free offer: count 3 gives
            // ItemPopupViewStrategy(false, isUsing) even when canUseFreeItem is true, while count
            // 0 with canUseFreeItem gives (true, isUsing).
            return when {
                nonZero -> ItemPopupViewStrategy(false, isUsing)
                canUseFreeItem -> ItemPopupViewStrategy(canUseFreeItem, isUsing)
                else -> throw IllegalArgumentException("Cannot display zero information of $itemType")
            }
        }
    }

    /**
     * Returns [PopupStrategy] that can determine which popup to display.
     *
     * @return reference of [PopupStrategy]
     */
    fun observePopupState(popupItemType: PopupItemType): Single<PopupStrategy> =
        Single.zip(
            observePopupSource(),
            observeVideoRewardActive(),
            observeItemOrUndefined(popupItemType.itemType),
            Function3 { productSource, isVideoRewardActive, timedItem ->
                createPopupStrategy(productSource, isVideoRewardActive, timedItem)
            }
        ).subscribeOnIoAndObserveOnMainThread()

    /**
     * Returns whether the video reward item is active.
     */
    private fun observeVideoRewardActive(): Single<Boolean> =
        itemRepository.observeItem(ItemType.VIDEO_REWARD)
            .firstValue()
            .map { it.isActive }

    /**
     * Returns the first item of the given type from the repository.
     *
     * @param itemType        type of the item to observe
     * @return the item's reference, or a zero item of [ItemType.UNDEFINED] if [itemType] is null
     */
    private fun observeItemOrUndefined(itemType: ItemType?): Single<TimedItem> =
        if (itemType == null) Single.just(TimedItem.createDefault(ItemType.UNDEFINED))
        else itemRepository.observeItem(itemType).firstValue()

    /**
     * Returns the current slide product.
     *
     * @return one time reference of [SlideProduct]
     */
    fun observePopupSource(): Single<SlideProduct> =
        itemRepository.observePopupSource().firstValue()

    /**
     * Each read blocks the calling thread until profileStream emits and returns that first
     * profile; nothing is cached.
     */
    val myProfile: MyProfile
        get() = profileRepository.profileStream().blockingFirst()

    /**
     * Returns a strategy for which type of popup to display for the item type.
     */
    private fun createPopupStrategy(
        slideProduct: SlideProduct,
        isVideoRewardActive: Boolean,
        timedItem: TimedItem
    ): PopupStrategy {
        val itemType = timedItem.type
        val isPerk = Perk.hasPerk(itemType)
        val isUsing = isPerk && timedItem.isActive

        val meteredProduct = PurchasableItem.fromItemType(itemType)
        // True only when the type maps to a PurchasableItem whose isSaleInMeteredProduct is true;
        // it selects the metered popup in the last two branches.
        val isUnlimited = meteredProduct?.isSaleInMeteredProduct == true
        val isVideoRewardExpandable = meteredProduct?.isVideoRewardExpandable == true

        val uncoverLikesMe = itemType == ItemType.UNCOVER_LIKES_ME
        // Short-circuiting keeps the blocking myProfile read to UNCOVER_LIKES_ME items only.
        val isUncoverLikesMeForFemale =
            uncoverLikesMe && myProfile.gender == Gender.FEMALE && !isVideoRewardActive

        val isUndefined = slideProduct == SlideProduct.UNDEFINED
        val isSlidePlus = slideProduct == SlideProduct.SLIDE_PLUS

        val isHeart = itemType == ItemType.HEART && !isVideoRewardActive
        val canUseFreeItem = isVideoRewardExpandable && !isVideoRewardActive
        // The first true branch wins, so the order is the rule. An expandable item other than
        // HEART or UNCOVER_LIKES_ME with no active video reward gives ItemPopupViewStrategy(true,
        // isUsing) whatever the slide product. With a video reward active, SLIDE_PLUS plus
        // isUnlimited gives MeteredPopupViewStrategy(SLIDE_PLUS), SLIDE_PLUS alone gives
        // SubscriptionPopupViewStrategy(true), and UNDEFINED gives
        // SubscriptionPopupViewStrategy(false).
        return when {
            isUncoverLikesMeForFemale -> SubscriptionPopupViewStrategy(isSlidePlus)
            isHeart -> OopsViewStrategy(canUseFreeItem)
            canUseFreeItem -> ItemPopupViewStrategy(canUseFreeItem, isUsing)
            isUndefined -> SubscriptionPopupViewStrategy(isSlidePlus)
            isSlidePlus -> if (isUnlimited) MeteredPopupViewStrategy(slideProduct) else SubscriptionPopupViewStrategy(isSlidePlus)
            else -> if (isUnlimited) MeteredPopupViewStrategy(slideProduct) else OopsViewStrategy(canUseFreeItem)
        }
    }

}
