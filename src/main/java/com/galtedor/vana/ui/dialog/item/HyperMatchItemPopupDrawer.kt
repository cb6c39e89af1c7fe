/*
 * Builds the HyperMatch item popup body and lets the user activate the item from it. createView
 * inflates the layout and turns taps on the use button into useItem() calls, subscribed on IO and
 * observed on the main thread. On success it swaps the button for the in-use label, and the stream
 * is disposed with the fragment. draw sets the starting state from HyperMatchDrawRuleArgs.
 */
package com.galtedor.vana.ui.dialog.item

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.feature.purchase.ItemUseCase
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.rx.RxUtils
import java.util.concurrent.TimeUnit
import timber.log.Timber

class HyperMatchItemPopupDrawer(
    private val fragment: DrawRuleFragment,
    private val toaster: ToastDisplay,
    private val repository: ItemUseCase
) : ViewPresenter<HyperMatchDrawRuleArgs>(fragment.requireContext()) {

    private lateinit var rootView: View
    /**
     * These lazy views read rootView, so they work only after createView has assigned it.
     */
    private val useItemButton: View by lazy { rootView.findViewById<AppCompatTextView>(ViewIds.vUseItem) }
    private val itemInUseView: View by lazy { rootView.findViewById<AppCompatTextView>(ViewIds.vItemInUse) }
    private val itemStateLayout: View by lazy { rootView.findViewById<FrameLayout>(ViewIds.vgItemState) }

    override fun createView(group: ViewGroup): View? {
        rootView = inflateWithParent(R.layout.dialog_item_popup_hypermatch, group) ?: return null

        RxUtils.autoDisposeOnDestroy(
            com.jakewharton.rxbinding2.view.RxView.clicks(useItemButton)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .flatMap {
                    RxUtils.subscribeOnIoAndObserveOnMainThread(repository.useItem())
                }
                .doOnError {
                    // Any failure shows a generic error toast and leaves the button visible; retry
                    // keeps later taps working.
                    toaster.show(R.string.error_toast_all)
                    Timber.e(it)
                }
                .retry(), fragment
        )
            .subscribe {
                // Flipped directly here because draw is not called again after a successful use.
                useItemButton.isVisible = false
                itemInUseView.isVisible = true
            }

        return rootView
    }

    override fun draw(args: HyperMatchDrawRuleArgs) {
        // Both branches show itemStateLayout; the flag only picks which of the button or the
        // in-use view appears.
        when {
            args.isItemInUse.not() -> {
                itemStateLayout.isVisible = true
                useItemButton.isVisible = true
                itemInUseView.isVisible = false
            }
            args.isItemInUse -> {
                itemStateLayout.isVisible = true
                useItemButton.isVisible = false
                itemInUseView.isVisible = true
            }
            else -> Timber.w("No case is defined for this draw arguments: %s", args)
        }
    }
}
