/*
 * Shows the dialog that fits an item type by subscribing to Singles from
 * ItemInteractionPopupsViewModel and turning each emitted decision into a dialog call.
 * showStrategyPopup passes an ItemPopupViewStrategy to shouldShowPopup. showMeteredPopup feeds the
 * SlideProduct straight into MeteredPurchaseDialog. The showPopup methods take a PopupStrategy
 * that StrategyDispatchConsumer routes to the item, metered, subscription or Oops dialog. Every
 * subscription is tied to the owner through autoDisposeOnStop, each error goes to ThrowableLogger
 * instead of a dialog, and PopupItemType links popup kinds to item and billing types.
 */
package com.galtedor.vana.ui.dialog

import androidx.lifecycle.LifecycleOwner
import com.galtedor.vana.model.billing.BillingProduct
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.user.BasicPeerProfile
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.billing.subscription.AbstractSubscriptionDialog
import com.galtedor.vana.ui.billing.subscription.SlidePremiumDialog
import com.galtedor.vana.ui.billing.subscription.SubscriptionDialog
import com.galtedor.vana.ui.dialog.item.DrawRuleDialogs
import com.galtedor.vana.ui.metered.MeteredPurchaseDialog
import com.galtedor.vana.ui.metered.ProductPurchaseListener
import com.galtedor.vana.navigation.FragmentLauncher
import com.galtedor.vana.rx.autoDisposeOnStop
import io.reactivex.functions.Consumer
import org.koin.core.KoinComponent
import timber.log.Timber

object ItemPopupLauncher : KoinComponent {

    /**
     * Looked up from Koin on every access rather than stored in a field.
     */
    private val viewModel: ItemInteractionPopupsViewModel
        get() = getKoin().get()

    /**
     * Shows the popup for the item type according to its [ItemPopupViewStrategy].
     */
    fun showStrategyPopup(
        owner: LifecycleOwner,
        type: PopupItemType
    ) {
        // 1. Observe Popup strategy for the item type
        viewModel.observePopupStrategy(type)
            .autoDisposeOnStop(owner)
            .subscribe(
                StrategyPopupConsumer(owner, type),
                ThrowableLogger
            )
    }

    /**
     * Error handler for every subscription here: the throwable is only logged through Timber, so a
     * failed lookup shows no popup.
     */
    public object ThrowableLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    private class StrategyPopupConsumer constructor(
        private val owner: LifecycleOwner,
        private val type: PopupItemType
    ) : Consumer<ItemPopupViewStrategy> {
        override fun accept(it: ItemPopupViewStrategy) {
            // The Boolean result of shouldShowPopup is dropped; the call is made only for its
            // dialog.
            shouldShowPopup(owner, type, it.canUseFreeItem, it.isUsing)
        }
    }

    /**
     * Shows the metered purchase popup for the item type.
     *
     * @param meetupProfile    optional, partner profile passed to the popup
     */
    fun showMeteredPopup(
        owner: LifecycleOwner,
        type: PopupItemType,
        meetupProfile: BasicPeerProfile? = null,
        listener: ProductPurchaseListener? = null
    ) {
        // Read before subscribing, so the calling thread blocks until the profile stream emits;
        // PopupStateConsumer then holds the profile until the slide product arrives.
        val myProfile = viewModel.myProfile
        // Observe the slide product, then show the metered purchase popup
        viewModel.observePopupSource()
            .autoDisposeOnStop(owner)
            .subscribe(
                PopupStateConsumer(owner, type, myProfile, meetupProfile, listener),
                ThrowableLogger
            )
    }

    private class PopupStateConsumer constructor(
        private val owner: LifecycleOwner,
        private val type: PopupItemType,
        private val myProfile: MyProfile?,
        private val meetupProfile: BasicPeerProfile?,
        private val listener: ProductPurchaseListener?
    ) : Consumer<SlideProduct> {
        override fun accept(it: SlideProduct) {
            // The listener given to showMeteredPopup reaches the dialog only on this path; the
            // dispatch path passes null.
            showInventoryPopup(
                owner = owner,
                type = type,
                myProfile = myProfile,
                meetupProfile = meetupProfile,
                slideProduct = it,
                listener = listener
            )
        }
    }

    fun showPopupForInventoryItem(
        owner: LifecycleOwner,
        itemType: InventoryItemType,
        meetupProfile: BasicPeerProfile?
    ) {
        // An inventory type with no matching PopupItemType shows nothing; see fromItemType for how
        // a null item type is matched.
        PopupItemType.fromInventoryItemType(itemType)?.let {
            showPopupWithMyProfile(owner, it, meetupProfile)
        }
    }

    fun showPopupWithoutProfiles(
        owner: LifecycleOwner,
        type: PopupItemType
    ) {
        // Both profiles are null here, so a metered popup reached through this path gets no
        // profiles.
        subscribeToPopup(owner, type, null, null)
    }

    fun showPopupWithMyProfile(
        owner: LifecycleOwner,
        type: PopupItemType,
        meetupProfile: BasicPeerProfile?
    ) {
        // Blocks like showMeteredPopup until the profile stream emits, then captures the profile
        // for the dispatch consumer.
        val myProfile = viewModel.myProfile
        subscribeToPopup(owner, type, myProfile, meetupProfile)
    }

    private fun subscribeToPopup(
        owner: LifecycleOwner,
        type: PopupItemType,
        myProfile: MyProfile?,
        meetupProfile: BasicPeerProfile?
    ) {
        // 1. Observe popup state; slide product, video reward and item of the type
        // 2. Depending on the updated state, show the matching type of popup
        viewModel.observePopupState(type)
            .autoDisposeOnStop(owner)
            .subscribe(
                StrategyDispatchConsumer(owner, type, myProfile, meetupProfile),
                ThrowableLogger
            )
    }

    private class StrategyDispatchConsumer constructor(
        private val owner: LifecycleOwner,
        private val type: PopupItemType,
        private val myProfile: MyProfile?,
        private val meetupProfile: BasicPeerProfile?
    ) : Consumer<PopupStrategy> {
        override fun accept(it: PopupStrategy) {
            // The strategy's runtime type picks the dialog: MeteredPopupViewStrategy supplies
            // mySubscription as the slide product, and SubscriptionPopupViewStrategy supplies the
            // upgrade flag.
            when (it) {
                is ItemPopupViewStrategy ->
                    shouldShowPopup(owner, type, it.canUseFreeItem, it.isUsing)
                is MeteredPopupViewStrategy -> {
                    showInventoryPopup(
                        owner = owner,
                        type = type,
                        myProfile = myProfile,
                        meetupProfile = meetupProfile,
                        slideProduct = it.mySubscription,
                        listener = null
                    )
                }
                is SubscriptionPopupViewStrategy -> {
                    showSubscriptionPopup(owner, type, it.isUpgrading)
                }
                is OopsViewStrategy -> {
                    DrawRuleDialogs.INSTANCE.showOopsDialog(owner, it.canUseFreeItem)
                }
            }
        }
    }

    /**
     * All seven PopupItemType entries are covered, so a new entry fails compilation until it gets
     * a branch. DISCOVER_IDEAL_TYPE and HEART open nothing and give false; the others return what
     * their dialog call returns. canUseFreeItem reaches only the DOUBLE_HEART dialog and isUsing
     * only the HYPER_MATCH dialog.
     */
    private fun shouldShowPopup(
        owner: LifecycleOwner,
        type: PopupItemType,
        canUseFreeItem: Boolean,
        isUsing: Boolean
    ): Boolean =
        when (type) {
            PopupItemType.DISCOVER_IDEAL_TYPE -> false
            PopupItemType.HEART -> false
            PopupItemType.HYPER_MATCH -> DrawRuleDialogs.INSTANCE.showHyperMatchDialog(owner, isUsing)
            PopupItemType.DOUBLE_HEART -> DrawRuleDialogs.INSTANCE.showDoubleHeartDialog(owner, canUseFreeItem)
            PopupItemType.DIRECT_MESSAGE_BEFORE_MATCH -> DrawRuleDialogs.INSTANCE.showDirectMsgDialog(owner)
            PopupItemType.RETURN_CALL -> DrawRuleDialogs.INSTANCE.showReturnCallDialog(owner)
            PopupItemType.UNCOVER_LIKES_ME -> DrawRuleDialogs.INSTANCE.showUncoverLikeMeDialog(owner)
        }

    private fun showInventoryPopup(
        owner: LifecycleOwner,
        type: PopupItemType,
        myProfile: MyProfile?,
        meetupProfile: BasicPeerProfile?,
        slideProduct: SlideProduct,
        listener: ProductPurchaseListener?
    ): Boolean {
        // DISCOVER_IDEAL_TYPE has no item type, so it, or any type whose toInventoryItemType
        // yields null, shows no dialog and returns false.
        val invItemType = type.itemType?.toInventoryItemType()
        if (invItemType != null) {
            val oldTypeSubscription = slideProduct.toOldType()
            MeteredPurchaseDialog.show(
                owner,
                invItemType,
                myProfile,
                meetupProfile,
                oldTypeSubscription,
                listener
            )
            return true
        }
        return false
    }

    /**
     * Premium-only products always open SlidePremiumDialog with the given upgrade flag; other
     * products open SlidePremiumDialog when upgrading and SubscriptionDialog otherwise. Every path
     * returns true.
     */
    private fun showSubscriptionPopup(owner: LifecycleOwner, type: PopupItemType, shouldShowAsUpgrade: Boolean): Boolean {
        val product = type.asBenefit
        if (product.isPremiumOnly) {
            val fragmentManager = FragmentLauncher.findFragmentManager(owner)
            val args = AbstractSubscriptionDialog.createDisplayArgs(fragmentManager, product)
            SlidePremiumDialog.show(args, shouldShowAsUpgrade, product.itemType)
            return true
        }
        if (shouldShowAsUpgrade) {
            val fragmentManager = FragmentLauncher.findFragmentManager(owner)
            val args = AbstractSubscriptionDialog.createDisplayArgs(fragmentManager, product)
            SlidePremiumDialog.show(args, shouldShowAsUpgrade, product.itemType)
        } else {
            val fragmentManager = FragmentLauncher.findFragmentManager(owner)
            val args = AbstractSubscriptionDialog.createDisplayArgs(fragmentManager, product)
            SubscriptionDialog.show(args, product.itemType)
        }
        return true
    }

    /**
     * Pairs each popup kind with the ItemType looked up in inventory and the BillingProduct used
     * for subscription dialogs. Only DISCOVER_IDEAL_TYPE has a null item type, which makes the
     * view model use a default UNDEFINED item.
     */
    enum class PopupItemType(val itemType: ItemType?, val asBenefit: BillingProduct) {
        HYPER_MATCH(ItemType.BOOST, BillingProduct.HYPER_MATCH),
        DOUBLE_HEART(ItemType.DOUBLE_HEART, BillingProduct.DOUBLE_HEART),
        RETURN_CALL(ItemType.RE_CALL, BillingProduct.RETURN_CALL),
        DIRECT_MESSAGE_BEFORE_MATCH(ItemType.EXPRESS_DM, BillingProduct.DIRECT_MESSAGE),
        UNCOVER_LIKES_ME(ItemType.UNCOVER_LIKES_ME, BillingProduct.UNCOVER_LIKES_ME),
        DISCOVER_IDEAL_TYPE(null, BillingProduct.DISCOVER_IDEAL_TYPE),
        HEART(ItemType.HEART, BillingProduct.UNLIMITED_HEART);

        companion object {
            fun fromInventoryItemType(itemType: InventoryItemType): PopupItemType? {
                // If this conversion yields null, fromItemType resolves it to DISCOVER_IDEAL_TYPE
                // rather than null.
                val type = ItemType.fromInventoryItemType(itemType)
                return fromItemType(type)
            }

            /**
             * Linear search in declaration order that returns the first entry whose itemType
             * equals the argument. A null argument matches DISCOVER_IDEAL_TYPE, because its
             * itemType is null, while a type not listed, such as VIDEO_REWARD, returns null.
             */
            fun fromItemType(itemType: ItemType?): PopupItemType? {
                for (data in values()) {
                    if (itemType == data.itemType) {
                        return data
                    }
                }
                return null
            }
        }
    }
}
