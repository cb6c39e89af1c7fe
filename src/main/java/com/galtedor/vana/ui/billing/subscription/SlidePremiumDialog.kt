/*
 * Shows the slide premium offer, either as a new purchase or as an upgrade, depending on a boolean
 * stored in the arguments under "kIsUpgrd". onCreate reads that flag before anything else uses it,
 * then listens to the billing view model's premiumSlideSubject. Each emission replaces this dialog
 * with the free trial dialog. onViewCreated fills the benefits list once at once and then again on
 * each distinct value from the benefits stream. The same flag picks the SKU returned by theme(),
 * the analytics screen logged on continue and the benefits query; closing passes that SKU to
 * billingViewModel.onSlideEvent.
 */
package com.galtedor.vana.ui.billing.subscription

import android.os.Bundle
import android.view.View
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.ui.freetrial.FreeTrialEncourageDialog
import com.galtedor.vana.ui.freetrial.FreeTrialEncourageDialog.FragmentDialogHelper
import com.galtedor.vana.rx.autoDisposeOnDestroy
import org.koin.core.inject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SlidePremiumDialog : AbstractSubscriptionDialog() {
    private val viewModel: SubscriptionDialogViewModel by inject()

    /**
     * Refilled in place on each update, so updateBenefits always receives this same list instance.
     */
    private val items = ArrayList<SubscriptionItemInfo>()
    private var isUpgrade: Boolean = false

    private fun setItems(items: List<SubscriptionItemInfo>) {
        this.items.clear()
        this.items.addAll(items)
        updateBenefits(this.items)
    }

    private fun subscribeDismissClicks() {
        // throttleFirst lets at most one emission per second through, so a burst cannot open
        // several free trial dialogs.
        billingViewModel
            .premiumSlideSubject
            .throttleFirst(1, TimeUnit.SECONDS)
            .autoDisposeOnDestroy(this)
            .subscribe({
                // Dismisses the other helper-tracked dialogs before this one, so none stays on
                // screen behind it; the free trial on offer then takes this one's place.
                FragmentDialogHelper.dismissAll(requireFragmentManager())
                FreeTrialEncourageDialog.show(requireFragmentManager())
                dismiss()
            }, Timber::e)
    }

    override fun onContinue() {
        // Continue is logged under a different analytics screen for upgrades than for new
        // purchases.
        val screen = if (isUpgrade)
            AnalyticsScreen.POPUP_SLIDE_PREMIUM_UPG
        else
            AnalyticsScreen.POPUP_SLIDE_PREMIUM
        eventTracker().logEvent(screen, AnalyticsAction.CLICK_GET_ITEMS)
    }

    override fun onCloseRequested() {
        billingViewModel.onSlideEvent(theme())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the dialog is created without show(), and the flag then falls
        // back to false.
        isUpgrade = arguments?.getBoolean("kIsUpgrd", false) ?: false
        subscribeDismissClicks()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription and the first setItems call both need isUpgrade, which onCreate has
        // already set by now.
        viewModel
            .observeSubscriptionBenefits(SlideProduct.SLIDE_PREMIUM, isUpgrade)
            .distinctUntilChanged()
            .autoDisposeOnDestroy(this)
            .subscribe(this::setItems, Timber::e)
        // Runs after subscribing, so its result replaces any list the stream delivered
        // synchronously during subscription.
        setItems(viewModel.premiumBenefits(isUpgrade, 0))
    }

    override fun theme(): SubscriptionSku {
        return if (isUpgrade) SubscriptionSku.UP_TO_SLIDE_PREMIUM else SubscriptionSku.SLIDE_PREMIUM
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The flag is put in the arguments before showWithArgs, so onCreate can read it.
         */
        fun show(args: DisplayArgs, isUpgrade: Boolean, itemType: ItemType? = null) {
            SlidePremiumDialog()
                .also {
                    it.arguments = Bundle()
                        .apply { putBoolean("kIsUpgrd", isUpgrade) }
                }
                .showWithArgs(args, itemType)
        }
    }
}
