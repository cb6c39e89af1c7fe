/*
 * Slide Plus subscription dialog that fills its benefit list first with a like count of 0. It then
 * replaces the list on each distinct emission from the view model. Continuing only logs an
 * analytics click, and the theme is fixed to SLIDE_PLUS.
 */
package com.galtedor.vana.ui.billing.subscription

import android.os.Bundle
import android.view.View
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.rx.autoDisposeOnDestroy
import org.koin.core.inject
import timber.log.Timber

class SubscriptionDialog : AbstractSubscriptionDialog() {

    private val viewModel: SubscriptionDialogViewModel by inject()

    /**
     * Dialog-owned copy of the current benefits, replaced wholesale on every update before it is
     * passed to updateBenefits.
     */
    private val items = mutableListOf<SubscriptionItemInfo>()
    private val slideType = SubscriptionSku.SLIDE_PLUS

    companion object {
        /**
         * Creates a fresh dialog on each call; itemType is optional and is passed to showWithArgs.
         */
        fun show(displayArgs: AbstractSubscriptionDialog.DisplayArgs, itemType: ItemType? = null) {
            val dialog = SubscriptionDialog()
            dialog.showWithArgs(displayArgs, itemType)
        }
    }

    private fun updateItems(items: List<SubscriptionItemInfo>) {
        this.items.clear()
        this.items += items
        updateBenefits(this.items)
    }

    override fun onContinue() {
        eventTracker().logEvent(
            screen = AnalyticsScreen.POPUP_SLIDE_PLUS,
            action = AnalyticsAction.CLICK_GET_ITEMS
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Equal consecutive lists are skipped, the subscription ends on destroy, and errors go to
        // Timber.
        viewModel.observeSubscriptionBenefits(SlideProduct.SLIDE_PLUS)
            .distinctUntilChanged()
            .autoDisposeOnDestroy(this)
            .subscribe(
                { updateItems(it) },
                Timber::e
            )

        // Fills the list synchronously with a like count of 0 so it is not empty before the
        // observed counts arrive.
        updateItems(viewModel.slidePlusBenefits(0))
    }

    override fun theme(): SubscriptionSku {
        return slideType
    }
}
