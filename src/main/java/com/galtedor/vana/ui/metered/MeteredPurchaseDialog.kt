/*
 * Shows a purchase dialog for a metered inventory item that lists purchasable products and can
 * offer a subscription upsell. show maps the item type to a ProductPopupType and puts that spec,
 * the profiles and the subscription kind into the arguments bundle. It also connects the listener
 * to the dialog's open, cancel and close callbacks. After recreation, onCreate restores the spec
 * from arguments, and onViewCreated builds a ProductDrawing and binds its image, texts and button
 * style. Product lists come in through submitProducts into a BehaviorSubject, and onStart
 * subscribes to it each time the dialog starts so the latest list is replayed.
 */
package com.galtedor.vana.ui.metered

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import com.galtedor.vana.R
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.model.billing.SubscriptionProductKind
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.BasicPeerProfile
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.billing.subscription.AbstractSubscriptionDialog
import com.galtedor.vana.ui.billing.subscription.SlidePremiumDialog
import com.galtedor.vana.ui.billing.subscription.SubscriptionDialog
import com.galtedor.vana.ui.billing.viewmodel.MeteredProductViewState
import com.galtedor.vana.ui.freetrial.BaseBillingDialog
import com.galtedor.vana.ui.freetrial.DismissPolicy
import com.galtedor.vana.ui.freetrial.ProductPopupType
import com.galtedor.vana.navigation.FragmentLauncher
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.dialog_product_metered.*
import timber.log.Timber

class MeteredPurchaseDialog : BaseBillingDialog<MeteredProductViewState>() {

    companion object {

        /**
         * Only logs when the item type has no spec. _billingSpec is assigned directly as well as
         * through the bundle, so it is ready before onCreate runs. The cancel callback dismisses
         * and reports onSuccess, while the close callback reports onCancel.
         */
        fun show(lifecycleOwner: LifecycleOwner, type: InventoryItemType, myProfile: MyProfile?, peerProfile: BasicPeerProfile? = null, mySubscription: SubscriptionProductKind, listener: ProductPurchaseListener? = null) {
            type.toBillingSpec()?.let {
                val dialog = MeteredPurchaseDialog()
                val bundle = Bundle()
                bundle.putSerializable("kBlngSpec", it)
                bundle.putParcelable("kMyProf", myProfile)
                bundle.putParcelable("kPeerProf", peerProfile)
                bundle.putSerializable("kMySbscrpt", mySubscription)

                dialog.arguments = bundle
                dialog._billingSpec = it
                dialog.showDialog(FragmentLauncher.findFragmentManager(lifecycleOwner), false, object : DismissPolicy {

                    override fun onOpen(dialog: BaseBillingDialog<*>) {
                        listener?.onStart()
                    }

                    override fun onCancel(dialog: BaseBillingDialog<*>) {
                        dialog.dismiss()
                        listener?.onSuccess()
                    }

                    override fun onClose(dialog: BaseBillingDialog<*>) {
                        listener?.onCancel()
                    }

                })
            } ?: run {
                Timber.e("This type of metered purchase is not supported. (%s)", type)
            }
        }

        /**
         * Only HyperMatch, DoubleHeart, RETURN_CALL and DIRECT_MESSAGE have a popup spec; every
         * other type maps to null.
         */
        private fun InventoryItemType.toBillingSpec() = when (this) {
            InventoryItemType.HyperMatch -> ProductPopupType.HYPER_MATCH
            InventoryItemType.DoubleHeart -> ProductPopupType.DOUBLE_HEART
            InventoryItemType.RETURN_CALL -> ProductPopupType.RE_CALL
            InventoryItemType.DIRECT_MESSAGE -> ProductPopupType.DIRECT_MSG
            else -> null
        }
    }

    /**
     * This field is set in show and again in onCreate from arguments, and only the arguments
     * survive fragment recreation. onViewCreated checks isInitialized before reading it.
     */
    private lateinit var _billingSpec: ProductPopupType

    /**
     * Holds the most recent product list, so a list submitted before onStart, or before a restart,
     * is still delivered when the next subscription is made.
     */
    private val productsSubject = io.reactivex.subjects.BehaviorSubject.create<List<MeteredProductViewState>>()

    override fun getBillingSpec() = _billingSpec

    override fun submitProducts(products: List<MeteredProductViewState>) = productsSubject.onNext(products)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or wrongly typed argument dismisses the dialog and returns before the spec is
        // read anywhere else.
        val spec = arguments?.getSerializable("kBlngSpec") as? ProductPopupType
        if (spec != null) {
            this._billingSpec = spec
        } else {
            Timber.e("BillingSpec is undefined and cannot continue")
            dismiss()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_product_metered, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The subscription is disposed at onStop and made again at each start. Each emission hides
        // the progress bar, replaces the card items and selects index 1, which is the second
        // product.
        productsSubject.autoDisposeOnStop(this)
                .subscribe({
                    vProgress.visibility = View.GONE
                    vgProductCard.setItems(it)
                    vgProductCard.selectedIndex = 1
                }, Timber::e)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Covers the case where onCreate dismissed without setting the spec, and returns before
        // super.onViewCreated runs.
        if (!::_billingSpec.isInitialized) {
            Timber.e("BillingSpec is undefined and cannot continue")
            dismiss()
            return
        }

        FragmentLauncher.setDialogBackground(this, R.color.nero_90)
        vProgress.visibility = View.VISIBLE

        val myProfile = arguments?.getParcelable<MyProfile>("kMyProf")
        val peerProfile = arguments?.getParcelable<BasicPeerProfile>("kPeerProf")
        // This non-null cast needs show to have stored a subscription kind; if the value is
        // missing, the cast throws here.
        val mySubscription = arguments?.getSerializable("kMySbscrpt") as SubscriptionProductKind

        val productDrawing = ProductDrawing.Companion.INSTANCE.create(view.context, _billingSpec, myProfile, peerProfile, mySubscription)
        bindContent(productDrawing)

        super.onViewCreated(view, savedInstanceState)
        setDimEnabled(true)
    }

    /**
     * Fills the header from the drawing's cached values and wires the continue button. The
     * subscription section is set up only when the drawing returns a button style.
     */
    private fun bindContent(productDrawing: ProductDrawing) {
        // X 버튼
        btnClose.subscribeThrottledClicks {
            dismiss()
        }

        // 아이템 정보 (엠블럼, 제목, 부가 설명)
        vgTopImage.addView(productDrawing.contentView)
        vMeteredItemPopupTitle.text = productDrawing.description
        vMeteredItemPopupDesc.text = productDrawing.subtitle

        vgProductCard.apply {
            itemName = productDrawing.title
            selectedIndex = 1
        }

        // 구매 버튼
        vContinue.subscribeThrottledClicks {
            val product = vgProductCard.currentSelectedItem
            // A click made while no product is selected does nothing.
            if (product != null) {
                startPurchase(product)
            }
        }

        // 하단 버튼 컨트롤.
        val buttonStyle = productDrawing.buttonStyle
        // With no style, the spacer is shown and the alternative-purchase group is hidden. The
        // method then returns, so none of the style-dependent setup below runs.
        if (buttonStyle == null) {
            vSpaceBelowContinue.visibility = View.VISIBLE
            vgPurchaseOr.visibility = View.GONE
            return
        } else {
            vSpaceBelowContinue.visibility = View.GONE
            vgPurchaseOr.visibility = View.VISIBLE
        }

        run {
            val button = vgPurchaseSubscription
            button.subscribeThrottledClicks {
                logGetSubscriptionClick()

                val dialogDisplayArgs = AbstractSubscriptionDialog.createDisplayArgs(requireFragmentManager(),
                        productDrawing.dialogType.asBenefit)

                // The plus style opens SubscriptionDialog, the upgrade style opens
                // SlidePremiumDialog with true, and the premium style opens it with false. This
                // dialog is dismissed after any of the three.
                when (buttonStyle) {
                    is SlidePlusButtonStyle -> {
                        SubscriptionDialog.show(dialogDisplayArgs)
                    }
                    is PremiumUpgradeSlideItem -> {
                        SlidePremiumDialog.show(dialogDisplayArgs, true)
                    }
                    is SlidePremiumButtonStyle -> {
                        SlidePremiumDialog.show(dialogDisplayArgs, false)
                    }
                }

                dismiss()
            }
            button.setBackgroundResource(buttonStyle.backgroundRes)
            spreadAnimView.setSpreadAnimBackgroundResource(buttonStyle.spreadAnimBackgroundRes)
        }

        val buttonColor = ResourcesCompat.getColor(resources, buttonStyle.actionTextColorRes, null)
        vPurchaseSubscriptionGet.run {
            // When the stored kind is SLIDE_PREMIUM, the free-premium label replaces the style's
            // own action text.
            setText(if (arguments?.getSerializable("kMySbscrpt") == SubscriptionProductKind.SLIDE_PREMIUM) R.string.my_profile_get_slide_premium_free else buttonStyle.actionTextRes)
            setTextColor(buttonColor)
        }

        // A boost text resource of 0 hides the badge; otherwise the badge takes its background,
        // text and color from the style.
        if (buttonStyle.boostTextRes == 0) {
            vPurchaseSubscriptionFreeBoost.visibility = View.GONE
        } else {
            vPurchaseSubscriptionFreeBoost.apply {
                visibility = View.VISIBLE
                setBackgroundResource(buttonStyle.boostBackgroundRes)
                setText(buttonStyle.boostTextRes)

                val color = ResourcesCompat.getColor(resources, buttonStyle.boostTextColorRes, null)
                setTextColor(color)
            }

            // Detaches itself once the badge has been laid out with a width
            vPurchaseSubscriptionFreeBoost.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Returns early while the badge still has zero width; the first layout pass
                    // with a nonzero width removes the listener.
                    if (vPurchaseSubscriptionFreeBoost.width == 0) return

                    vPurchaseSubscriptionFreeBoost.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * Logs the click under the event screen of the current spec, so _billingSpec must already be
     * initialized.
     */
    fun logGetSubscriptionClick() {
        val eventTracker = eventTracker()
        eventTracker.logEvent(_billingSpec.eventScreen, AnalyticsAction.CLICK_GET_SUBS)
    }
}
