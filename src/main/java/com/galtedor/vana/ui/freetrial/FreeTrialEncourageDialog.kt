/*
 * A slide-up free-trial offer dialog that starts a purchase through a Koin-provided
 * BillingViewModel and reacts to the results. onViewCreated styles the views, binds both clicks
 * and subscribes to the view model's error, purchase-result and trial-text streams, and only then
 * calls start with the host activity. Every subscription is disposed when the fragment is
 * destroyed. Both result streams pass through handleBillingResult, which hides the loading
 * overlay, shows login or already-subscribed prompts, and may close this dialog.
 */
package com.galtedor.vana.ui.freetrial

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.util.bundle.PlayStoreOpener
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.model.billing.ProductKind
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.billing.viewmodel.BillingResultCode
import com.galtedor.vana.ui.billing.viewmodel.BillingViewModel
import com.galtedor.vana.util.ConfirmDialog
import com.galtedor.vana.util.DialogType
import com.galtedor.vana.util2.StatusBarUtil
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.dialog_billing_freetrial_encourage.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class FreeTrialEncourageDialog : BaseSlideUpDialogFragment() {
    companion object {
        /**
         * The tag used here must match the one dismissAll searches for.
         */
        fun show(fragmentManager: FragmentManager) {
            FreeTrialEncourageDialog().show(fragmentManager, "FreeTrialEncourageDialog")
        }
    }

    /**
     * Closes the free-trial offer when a purchase flow above it finishes.
     */
    object FragmentDialogHelper {
        fun dismissAll(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag("FreeTrialEncourageDialog") as? FreeTrialEncourageDialog)
                ?.dismissAllowingStateLoss()
        }
    }

    private val viewModelLazy = viewModel<BillingViewModel>()
    /**
     * Keeps the loading overlay that is showing so showLoading can close it before making a new
     * one.
     */
    private var loadingDialog: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_billing_freetrial_encourage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.styleDialogStatusBar(this)

        underlineNoThanks()
        bindNoThanksClick()
        bindStartFreeTrialClick()

        // Observers are attached before connectBilling starts billing.
        observeBillingResults()
        observeTrialDescription()
        handleSlidePremium()

        connectBilling()
    }

    private fun observeTrialDescription() {
        viewModel.toastSubject.autoDisposeOnDestroy(this).subscribe({
            // The stream emits a pair: the first value is turned into a string, and both values
            // fill the format arguments.
            tvDescription1.text = getString(R.string.trial_pop_up_desc1, it.first.toString(), it.second)
            tvDescription2.text = getString(R.string.trial_pop_up_desc2, it.first.toString(), it.second)
        }, Timber::e)
    }


    private fun handleSlidePremium() {
        viewModel.observeProducts(ProductKind.SLIDE_PREMIUM).subscribeAndLogErrors()
    }

    private fun connectBilling() {
        // Billing is not started when the fragment has no activity.
        activity?.let { viewModel.start(it) }
    }

    private fun observeBillingResults() {
        viewModel
            .errorSubject
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({
                // No doOnOk is passed here, so the message and dismiss below run for every code
                // this stream emits.
                handleBillingResult(it)
                showMessage(getString(it.message))
                dismiss()
            }, Timber::e)

        viewModel
            .purchaseResultSubject
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({
                // Here the message and dismiss run only on OK. USER_CANCELED just hides the
                // loading overlay and leaves the offer open.
                handleBillingResult(it) {
                    showMessageRes(it.message)
                    dismiss()
                }
            }, Timber::e)
    }

    private fun handleBillingResult(it: BillingResultCode, doOnOk: (() -> Unit)? = null) {
        when (it) {
            BillingResultCode.USER_CANCELED -> showLoading(isLoading = false)
            BillingResultCode.OK -> {
                showLoading(isLoading = false)
                doOnOk?.invoke()
            }
            // This branch leaves any loading overlay as it is.
            BillingResultCode.BILLING_UNAVAILABLE -> showLoginRequired()
            BillingResultCode.ALREADY_SUBS -> {
                DialogType.ALREADY_SUBS.show(this)
                showLoading(isLoading = false)
            }
        }
    }

    private fun underlineNoThanks() {
        tvNoThanks.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    private fun bindNoThanksClick() {
        tvNoThanks.subscribeThrottledClicks { dismiss() }
    }

    private fun bindStartFreeTrialClick() {
        clStartFreeTrial.subscribeThrottledClicks { viewModel.purchaseFirst(requireActivity()) }
    }

    private fun showLoading(isLoading: Boolean) {
        // Any existing overlay is always closed first, so passing false only hides it.
        loadingDialog?.dismiss()
        if (isLoading.not()) return

        loadingDialog = Dialog(requireContext(), R.style.FullScreenTransparentDialogStyle).apply {
            setContentView(R.layout.layout_full_screen_loading)
            setCancelable(false)

            // Back press is swallowed while a purchase is running
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is consumed with a message, and the overlay stays. Every other key
                    // returns false and is handled as usual.
                    showMessageRes(R.string.purchase_in_progress)
                    return@setOnKeyListener true
                }

                false
            }

            show()
        }
    }

    private fun showLoginRequired() {
        // The first callback only dismisses. The second opens the Play Store and then dismisses.
        ConfirmDialog.GOOGLE_LOGIN.show(this, {
            dismiss()
        }, {
            PlayStoreOpener.openPlayStoreFrom(this)
            dismiss()
        })
    }

    /**
     * The view model is resolved on first access through the lazy delegate.
     */
    private val viewModel: BillingViewModel get() = viewModelLazy.value
}
