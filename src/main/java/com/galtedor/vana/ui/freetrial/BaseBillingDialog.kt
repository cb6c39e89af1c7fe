/*
 * Base slide-up dialog that runs a purchase through BillingViewModel and reports each step to
 * analytics and to an optional DismissPolicy. Callers open it with showDialog, which stores the
 * listener and the full-screen flag before showing. onViewCreated subscribes to the view model's
 * product, error and purchase-result streams, and onStart starts billing. Subclasses render
 * products in submitProducts and call startPurchase, which records pendingItem and shows a
 * blocking loading dialog. Results then flow into processResult, which reads pendingItem, hides
 * the loading dialog and calls the listener.
 */
package com.galtedor.vana.ui.freetrial

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.util.bundle.PlayStoreOpener
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.billing.viewmodel.BillingItem
import com.galtedor.vana.ui.billing.viewmodel.BillingResultCode
import com.galtedor.vana.ui.billing.viewmodel.BillingViewModel
import com.galtedor.vana.util.ConfirmDialog
import com.galtedor.vana.util.DialogType
import com.galtedor.vana.util2.StatusBarUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.get
import timber.log.Timber

abstract class BaseBillingDialog<T : BillingItem> : BaseSlideUpDialogFragment(), KoinComponent {

    /**
     * Set by startPurchase and read when an OK result arrives; nothing shown here clears it
     * afterwards.
     */
    private var pendingItem: BillingItem? = null

    private var loadingDialog: Dialog? = null

    /**
     * Set only by showDialog; when null, no close, open or cancel callbacks are made.
     */
    private var billingListener: DismissPolicy? = null

    protected val billingViewModel by viewModel<BillingViewModel>()

    /**
     * Calls getBillingSpec on each access, so the value is not cached.
     */
    protected val screenFactory: ProductPopupType get() = getBillingSpec()

    protected abstract fun getBillingSpec(): ProductPopupType

    /**
     * Receives the list on the main thread, or an empty list when the emitted value is not a List.
     */
    protected abstract fun submitProducts(items: List<T>)

    private fun startBilling() {
        activity?.let { billingViewModel.start(it) }
    }

    private fun logPurchaseEvent(purchaseItem: BillingItem, action: AnalyticsAction) {
        val itemId = purchaseItem.productItem.id.orEmpty()
        val billingResult = purchaseItem.billingResult

        // Micro-units from priceAmountMicros become a decimal string, e.g. 1990000 becomes "1.99"; dividing as
        // Double keeps it exact.
        val price = (billingResult.priceAmountMicros.toDouble() / 1000000).toString()
        val currency = billingResult.priceCurrencyCode
        val countryCode = ConfigurationCompat.getLocales(resources.configuration)[0]
            .country
        val sku = purchaseItem.billingResult.sku
        val referral = screenFactory.eventReferral

        eventTracker().logEvent(
            screenFactory.eventScreen,
            action,
            mapOf(
                AnalyticsParam.ITEM_ID to itemId,
                AnalyticsParam.PRICE to price,
                AnalyticsParam.CURRENCY to currency,
                AnalyticsParam.COUNTRY to countryCode,
                AnalyticsParam.SKU to sku,
                AnalyticsParam.REFERRAL to referral
            )
        )
    }

    private fun logPopupOpened() {
        eventTracker().logPopup(
            this,
            screenFactory.eventScreen,
            mapOf(AnalyticsParam.REFERRAL to screenFactory.eventReferral)
        )
    }

    /**
     * When onSuccess is given and dismisses, the listener gets onClose from dismiss before
     * onCancel here. For a non-matching code, the else branch calls onOpen and then dismiss adds
     * onClose.
     */
    private fun processResult(code: BillingResultCode, onSuccess: (() -> Unit)? = null) {
        when (code) {
            BillingResultCode.USER_CANCELED -> {
                billingListener?.onClose(this)
                showLoading(false)
            }
            BillingResultCode.OK -> {
                // With no pending item, OK does nothing: loading stays up and no callback fires.
                pendingItem.let {
                    if (it != null) {
                        logPurchaseEvent(it, AnalyticsAction.SUCCESS_PURCHASE)

                        val id = it.productItem.id.orEmpty()
                        // Unlike the string above, this is a Float: 1990000 / 1000000f gives
                        // 1.99f.
                        val price = (it.billingResult.priceAmountMicros / 1000000f)
                        val currency = it.billingResult.priceCurrencyCode
                        val sku = it.billingResult.sku

                        eventTracker().logMetric(screenFactory.eventScreen, id, price, sku, currency)
                        showLoading(false)
                        onSuccess?.invoke()
                        billingListener?.onCancel(this)
                    }
                }
            }
            // Loading is not hidden here; both confirm buttons call dismiss, which hides it.
            BillingResultCode.BILLING_UNAVAILABLE -> showGoogleLoginConfirm()
            BillingResultCode.ALREADY_SUBS -> {
                DialogType.ALREADY_SUBS.show(this)
                showLoading(false)
            }
            else -> {
                billingListener?.onOpen(this)
                showToast(code.message)
                dismiss()
            }
        }
    }

    /**
     * Any existing loading dialog is dismissed first, so at most one is showing.
     */
    private fun showLoading(isLoading: Boolean) {
        loadingDialog?.dismiss()
        if (!isLoading) return

        val context = requireContext()
        val dialog = Dialog(context, R.style.FullScreenTransparentDialogStyle)
        dialog.setContentView(R.layout.layout_full_screen_loading)
        dialog.setCancelable(false)
        // The dialog is not cancelable and the back key is consumed with a toast, so the user
        // cannot leave during a purchase; other keys fall through.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showToast(R.string.purchase_in_progress)
                return@setOnKeyListener true
            }

            return@setOnKeyListener false
        }
        dialog.show()
        loadingDialog = dialog
    }

    private fun showGoogleLoginConfirm() {
        // Both buttons end in dismiss; only the cancel path opens the Play Store.
        ConfirmDialog.GOOGLE_LOGIN.show(
            host = this,
            okListener = {
                billingListener?.onOpen(this)
                dismiss()
            },
            cancelListener = {
                PlayStoreOpener.openPlayStoreFrom(this)
                dismiss()
            })
    }

    private fun observeViewModel() {
        // Each error reaches two subscribers: this one shows the message and dismisses, and the
        // next passes the code to processResult.
        billingViewModel.errorSubject.subscribe({
            showMessage(getString(it.message))
            dismiss()
        }, Timber::e)

        billingViewModel.errorSubject
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({
                processResult(it)
            }, Timber::e)

        billingViewModel.purchaseResultSubject
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({
                processResult(it) {
                    showToast(it.message)
                    dismiss()
                }
            }, Timber::e)

        billingViewModel
            .observeProducts(screenFactory.productKind)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                @Suppress("UNCHECKED_CAST")
                (it as? List<T>) ?: run {
                    Timber.e("Cannot cast products list to %s type!!", screenFactory.productKind)
                    emptyList<T>()
                }
            }
            .autoDisposeOnDestroy(this)
            .subscribe({
                submitProducts(it)
            }, Timber::e)
    }

    protected fun showDialog(
        manager: FragmentManager?,
        isFullScreen: Boolean,
        listener: DismissPolicy? = null
    ) {
        // The flag goes into the existing arguments or a new Bundle. With a null manager, nothing
        // is shown but the listener and arguments are still set.
        this.billingListener = listener
        val args = arguments ?: Bundle()
        args.putBoolean(EXTRA_IS_FULL_SCREEN, isFullScreen)
        arguments = args
        manager?.let { this.show(it, screenFactory.productKind.toString()) }
    }

    override fun dismiss() {
        // The listener is told before loading is hidden and the fragment is dismissed.
        billingListener?.onClose(this)
        showLoading(false)
        super.dismiss()
    }

    protected fun startPurchase(purchase: BillingItem) {
        // Without an activity nothing happens. pendingItem is set before purchase so that a result
        // arriving later can find it.
        activity?.let {
            pendingItem = purchase
            logPurchaseEvent(purchase, AnalyticsAction.CLICK_PURCHASE)
            billingViewModel.purchase(it, purchase.billingResult)
            showLoading(true)
        }
    }

    /**
     * Resolves EventTracker from Koin on every call.
     */
    protected fun eventTracker() = get<EventTracker>()

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only the first.
        startBilling()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(false)
        // The flag is read from what showDialog put in the arguments; it is absent or false
        // otherwise.
        if (arguments?.getBoolean(EXTRA_IS_FULL_SCREEN) == true) {
            setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        } else {
            StatusBarUtil.styleDialogStatusBar(this)
        }
        // Subscriptions start here and most are bound to destroy through autoDisposeOnDestroy.
        observeViewModel()
        logPopupOpened()
    }

    companion object {

        /**
         * Argument key for the full-screen flag written by showDialog.
         */
        private const val EXTRA_IS_FULL_SCREEN = "kFullScrn"
    }
}
