/*
 * Presents the profile screen's item section: a grid of countable items, a likes-me strip of user
 * thumbnails, and a subscription badge. createView must run before draw, because every later step
 * reaches views through rootView. Each draw stores the view data and opens one repository stream
 * per item type and one for the subscription. Item emissions go through ItemCountConsumer, which
 * sets counts and click handlers, and subscription emissions go to bindMySubscription, which
 * rewires the likes-me clicks and the badge. itemsData is shared state that click handlers read
 * and that updateLikesMe and setLikesMeUnlocked replace with copies.
 */
package com.galtedor.vana.ui.profile.main.item

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.model.inventory2.CountableItem
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.PurchasableItem
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.badge.TimedItem
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.ui.base.profile.dialog.PartnerProfileDialog
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.heartme.user.UsersHeartMeActivity
import com.galtedor.vana.ui.profile.main.MyItemsLikeMeUser
import com.galtedor.vana.ui.profile.main.MyItemsViewData
import com.galtedor.vana.ui.profile.main.ProfileFragment
import com.galtedor.vana.ui.profile.main.ProfileViewModel
import com.galtedor.vana.ui.profile.main.mySubscription.MySubscriptionActivity
import com.galtedor.vana.util2.isPositive
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.EnumMap
import kotlinx.android.synthetic.main.fragment_profile_my_items.view.*
import timber.log.Timber

class MyItemsSection(
    val fragment: ProfileFragment,
    val viewModel: ProfileViewModel,
    private val itemRepository: ProductRepository,
    val analytics: EventTracker
) : ViewPresenter<MyItemsViewData>(fragment.requireContext()) {
    companion object {
        val LOG_PAGE = AnalyticsScreen.PROFILE
        /**
         * The order here sets the order of cells added to the grid, and only these types get count
         * streams; getPopupType throws for any type outside this list.
         */
        private val ITEM_TYPES = listOf(
            ItemType.BOOST, ItemType.DOUBLE_HEART, ItemType.RE_CALL, ItemType.EXPRESS_DM
        )
    }

    private lateinit var rootView: View
    private var itemsData: MyItemsViewData? = null
    private val likesMeController = MyItemsLikesMeController()
    /**
     * Holds each cell's click subscription so a newer count emission can dispose the old handler
     * before attaching a new one.
     */
    private val subscriptions = EnumMap<ItemType, Disposable>(ItemType::class.java)
    /**
     * Holds each type's repository stream; draw disposes and replaces these.
     */
    private val countSubscriptions = EnumMap<ItemType, Disposable>(ItemType::class.java)
    private var mySubscriptionDisposable: Disposable? = null
    /**
     * Last emitted subscription, kept so setLikesMeUnlocked can rebind without waiting for the
     * stream; UNDEFINED reaches only the warning branch of the badge switch.
     */
    private var mySubscription: SlideProduct = SlideProduct.UNDEFINED

    /**
     * Every emission is handled by a new ItemCountConsumer, and errors are only logged; the stream
     * also ends when the fragment is destroyed.
     */
    private fun subscribeItemCount(type: ItemType) = itemRepository.observeItem(type)
            .observeOnMainThread()
            .autoDisposeOnDestroy(fragment)
            .subscribe(
                ItemCountConsumer(rootView, this, type),
                Timber::e
            )

    private fun bindMySubscription(subscription: SlideProduct) {
        // Likes-me profiles are shown unblurred for subscribers or when likes-me is enabled
        val unlocked = subscription.isSubscriber || itemsData?.likesMeEnabled ?: false
        // unlocked is computed once per call and captured by the handlers below, so they keep that
        // value until this method runs again. With itemsData null the elvis yields false, so a
        // non-subscriber stays locked.
        likesMeController.isBlurRequired = !unlocked
        rootView.vgMyItemsLikesMeCount.subscribeThrottledClicks {
            // Clicks do nothing when the count is zero or negative, or before any draw, since a
            // null count cannot equal true.
            if (itemsData?.likesMeUsersCnt?.isPositive() != true) return@subscribeThrottledClicks
            analytics.logEvent(LOG_PAGE, AnalyticsAction.CLICK_LIKESYOU)
            if (unlocked) {
                fragment.context?.let {
                    ActivityLauncher.startIntentFromContext(
                        it,
                        Intent(it, UsersHeartMeActivity::class.java)
                    )
                }
            } else {
                ItemPopupLauncher.showPopupWithoutProfiles(
                    fragment,
                    ItemPopupLauncher.PopupItemType.UNCOVER_LIKES_ME
                )
            }
        }
        likesMeController.onClickProfile = setOnClickProfile@{
            if (!unlocked) {
                ItemPopupLauncher.showPopupWithoutProfiles(
                    fragment,
                    ItemPopupLauncher.PopupItemType.UNCOVER_LIKES_ME
                )
                return@setOnClickProfile
            }
            // On success the partner profile dialog opens, and dismissing it asks the fragment to
            // rebind items; on failure a generic error toast is shown.
            viewModel.loadPeerProfile(it.id)
                .autoDisposeOnDestroy(fragment)
                .subscribe(
                    {
                        PartnerProfileDialog.show(
                            fragment.fragmentManager,
                            it,
                            object : PartnerProfileDialog.EventListener {
                                override fun onDismiss() {
                                    fragment.bindItemsSingle()
                                }
                            }
                        )
                    },
                    {
                        fragment.toaster().show(R.string.error_toast_all)
                    }
                )
        }
        likesMeController.onClickMore = setOnClickMore@{
            if (!unlocked) {
                ItemPopupLauncher.showPopupWithoutProfiles(
                    fragment,
                    ItemPopupLauncher.PopupItemType.UNCOVER_LIKES_ME
                )
                return@setOnClickMore
            }
            fragment.context?.apply {
                ActivityLauncher.startIntentFromContext(
                    this,
                    Intent(this, UsersHeartMeActivity::class.java)
                )
            }
        }

        // Visibility is set before the switch, so a subscriber whose value has no branch below
        // still sees the badge but gets no title, background or click handler.
        rootView.vMyItemsMySubscription.visibility = if (subscription.isSubscriber) View.VISIBLE else View.GONE
        when (subscription) {
            SlideProduct.SLIDE_PLUS -> {
                rootView.vMyItemsMySubscription.setBackgroundResource(R.drawable.bg_my_profile_my_slide_plus)
                rootView.vMyItemsMySubscriptionTitle.setText(R.string.my_profile_slide_plus)
                rootView.vMyItemsMySubscription.subscribeThrottledClicks {
                    openMySubscription()
                }
            }
            SlideProduct.SLIDE_PREMIUM -> {
                rootView.vMyItemsMySubscription.setBackgroundResource(R.drawable.bg_my_profile_my_slide_premium)
                rootView.vMyItemsMySubscriptionTitle.setText(R.string.my_profile_slide_premium)
                rootView.vMyItemsMySubscription.subscribeThrottledClicks {
                    openMySubscription()
                }
            }
            else -> {
                Timber.w("No my subscription strategy is defined for this type: %s", subscription)
            }
        }

        // Re-applies the last likes-me count and users so the strip redraws under the new blur
        // setting.
        itemsData?.let { updateLikesMe(Pair(it.likesMeUsersCnt, it.likesMeUsers)) }
    }

    /**
     * Four types with two columns gives two rows; both createView and draw call this.
     */
    private fun setupItemGroup(): MyItemsItemGroup {
        val group = rootView.vMyItemsGroup
        group.maxColumns = 2
        ITEM_TYPES.forEach { group.addItem(it) }
        return group
    }

    /**
     * Before the first draw there is no data to pass, so the click only logs a warning.
     */
    private fun openMySubscription() {
        itemsData?.let {
            fragment.startActivity(MySubscriptionActivity.createIntent(fragment.requireContext(), it))
        } ?: Timber.w("My item status has not been drawn to screen.")
    }

    /**
     * The value is stored before binding so setLikesMeUnlocked can later rebind with it.
     */
    private fun subscribeMySubscription() = itemRepository.observeMySubscription()
        .observeOnMainThread()
        .autoDisposeOnDestroy(fragment)
        .subscribe(
            { mySubscription = it; bindMySubscription(it) },
            Timber::e
        )

    /**
     * A null result means the item click logs no analytics event.
     */
    fun getClickEvent(type: ItemType) = type.run {
        when (this) {
            ItemType.BOOST -> AnalyticsAction.CLICK_BS
            ItemType.DOUBLE_HEART -> AnalyticsAction.CLICK_DH
            ItemType.RE_CALL -> AnalyticsAction.CLICK_RETURNCALL
            ItemType.EXPRESS_DM -> AnalyticsAction.CLICK_DIRECTMESSAGE
            else -> null
        }
    }

    /**
     * Only the four types in ITEM_TYPES are mapped; any other type throws.
     */
    fun getPopupType(type: ItemType): ItemPopupLauncher.PopupItemType = type.run {
        when (this) {
            ItemType.BOOST -> ItemPopupLauncher.PopupItemType.HYPER_MATCH
            ItemType.DOUBLE_HEART -> ItemPopupLauncher.PopupItemType.DOUBLE_HEART
            ItemType.RE_CALL -> ItemPopupLauncher.PopupItemType.RETURN_CALL
            ItemType.EXPRESS_DM -> ItemPopupLauncher.PopupItemType.DIRECT_MESSAGE_BEFORE_MATCH
            else -> throw IllegalArgumentException("No item popup type is defined for : $type")
        }
    }

    override fun createView(group: ViewGroup): View? {
        // If inflation returns null, nothing is configured and rootView stays unset.
        rootView = inflateWithParent(R.layout.fragment_profile_my_items, group) ?: return null
        with(rootView.vgMyItemsLikesMeThumbs) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(ItemSpacingDecoration())
            setController(likesMeController)
        }
        setupItemGroup()
        return rootView
    }

    override fun draw(data: MyItemsViewData) {
        itemsData = data
        // Each draw replaces the previous count and subscription streams with new ones.
        setupItemGroup()
        // Disposing before resubscribing keeps at most one count stream per type across repeated
        // draws.
        ITEM_TYPES.forEach {
            countSubscriptions[it]?.dispose()
            countSubscriptions[it] = subscribeItemCount(it)
        }
        // Same replacement for the subscription stream, so only the newest one calls
        // bindMySubscription.
        mySubscriptionDisposable?.dispose()
        mySubscriptionDisposable = subscribeMySubscription()
    }

    internal class ItemCountConsumer<T> internal constructor(
        private val view: View,
        private val section: MyItemsSection,
        private val type: ItemType
    ) : Consumer<T> {
        /**
         * Skips any item whose PurchasableItem is missing or not sold as metered, logging it
         * instead. The cast to CountableItem below relies on metered items being countable.
         */
        @Suppress("UNCHECKED_CAST")
        override fun accept(d: T) {
            (d as TimedItem).let { t ->
                if (PurchasableItem.fromItemType(t.type)?.isSaleInMeteredProduct != true) {
                    Timber.w("Cannot display non-countable item info of %s", t)
                    return
                }
                section.run {
                    val item = t as CountableItem
                    // A type with no cell in the grid is skipped silently.
                    view.vMyItemsGroup.getItem(item.type)?.apply {
                        count = item.count
                        // Without this dispose, each count emission would stack another handler,
                        // and one tap would open several popups.
                        subscriptions[item.type]?.dispose()
                        subscriptions[item.type] = subscribeThrottledClicks {
                            getClickEvent(item.type)?.also {
                                analytics.logEvent(LOG_PAGE, it)
                            }
                            // count is the cell's property read at tap time. For example, 3 opens
                            // the strategy popup and 0 opens the popup without profiles, both for
                            // the consumer's own type.
                            if (count > 0) {
                                ItemPopupLauncher.showStrategyPopup(
                                    fragment, getPopupType(
                                        this@ItemCountConsumer.type
                                    )
                                )
                            } else {
                                ItemPopupLauncher.showPopupWithoutProfiles(
                                    fragment, getPopupType(
                                        this@ItemCountConsumer.type
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing before the first draw. Otherwise it copies the data with the new flag and
     * rebinds with the last subscription, so the captured unlocked value is refreshed.
     */
    fun setLikesMeUnlocked(unlocked: Boolean) {
        itemsData?.also {
            itemsData = it.copy(likesMeEnabled = unlocked)
            bindMySubscription(mySubscription)
        }
    }

    /**
     * Updates the views even before any draw, though itemsData then stays null.
     */
    fun updateLikesMe(pair: Pair<Int, List<MyItemsLikeMeUser>>) {
        val (count, data) = pair
        itemsData = itemsData?.copy(
            likesMeUsersCnt = count,
            likesMeUsers = data
        )
        // The label caps at three digits: 1200 shows "999+", while 999 shows "999".
        rootView.vMyItemsHeartMeCount.text = if (count > 999) "999+" else count.toString()
        // The "more" entry turns on only above five users, for example at 6 but not at 5.
        likesMeController.isMoreEnabled = count > 5
        likesMeController.update(data)
    }
}
