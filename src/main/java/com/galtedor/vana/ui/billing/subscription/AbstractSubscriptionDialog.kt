/*
 * Shows a subscription purchase dialog whose look comes from a subclass-supplied theme, with a
 * pager of benefits on top and a product card below. Callers configure it through showWithArgs,
 * which stores the initial benefit, item type and window animation in the arguments bundle before
 * showing; the view lifecycle methods read them back. Products arrive through submitProducts and
 * benefits through updateBenefits, each held in a BehaviorSubject. onResume combines the two, so
 * the card and pager redraw whenever either changes, once both have a value. A progress overlay is
 * shown when the view is created and hidden when benefits are drawn, and the continue button
 * resolves the card's selected index against the latest product list to start a purchase.
 */
package com.galtedor.vana.ui.billing.subscription

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.TypedEpoxyController
import com.galtedor.vana.R
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.billing.BillingProduct
import com.galtedor.vana.rx.RxTimers
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.ui.base.widget.SubscriptionProductCardView
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.dialog.ItemPopupLauncher.PopupItemType
import com.galtedor.vana.ui.fade.AutoScroller
import com.galtedor.vana.ui.freetrial.BaseBillingDialog
import com.galtedor.vana.ui.freetrial.DismissPolicy
import com.galtedor.vana.ui.freetrial.ProductPopupType
import com.galtedor.vana.ui.billing.viewmodel.SubscriptionProductViewState
import com.galtedor.vana.ui.metered.ProductPurchaseListener
import com.galtedor.vana.ui.widget.BillingSpreadButton
import com.galtedor.vana.ui.widget.DotIndicator
import com.galtedor.vana.util.measure.TextViewUtils
import com.galtedor.vana.util2.getLastVisiblePositionOrNull
import com.galtedor.vana.util2.subscribeThrottledClicks
import timber.log.Timber

abstract class AbstractSubscriptionDialog : BaseBillingDialog<SubscriptionProductViewState>() {
    companion object {
        /**
         * Argument keys written by showWithArgs and read back when the view is created, when
         * benefits are drawn and when the get-items button is clicked.
         */
        private const val KEY_INIT_BENEFIT = "kInitBnft"
        private const val KEY_ANIM_RESOURCE = "kAnimRes"
        private const val KEY_ITEM_TYPE = "kItemType"

        /**
         * Builds display arguments with the dismiss policy taken from the DismissPolicy singleton;
         * the fragment manager may be null, in which case showWithArgs shows an error toast
         * instead of the dialog.
         */
        fun createDisplayArgs(fragmentManager: FragmentManager?, benefitType: BillingProduct) =
            DisplayArgs(
                fragmentManager,
                benefitType,
                DismissPolicy.Companion.INSTANCE.getDismissPolicy()
            )
    }

    /**
     * Holds what showWithArgs needs: where to show the dialog, which benefit to scroll to first,
     * and the dismiss policy passed on to showDialog.
     */
    data class DisplayArgs(
        val fragmentManager: FragmentManager?,
        val benefitType: BillingProduct?,
        val listener: DismissPolicy? = null
    )

    /**
     * Set by startAutoScroll so the auto scroller is created at most once per dialog instance,
     * even though benefits may be drawn several times.
     */
    private var initialized = false

    private val benefitsController = BenefitsEpoxyController()
    /**
     * Behavior subjects keep the latest lists, so the continue click can read the current products
     * directly and a new subscription in onResume immediately receives what was already submitted.
     */
    private val productsSubject = io.reactivex.subjects.BehaviorSubject.create<List<SubscriptionProductViewState>>()
    private val benefitsSubject = io.reactivex.subjects.BehaviorSubject.create<List<SubscriptionItemInfo>>()

    /**
     * Supplies the themed resources, the badge position, the default selection and the billing
     * spec; it is called again at each use rather than cached.
     */
    protected abstract fun theme(): SubscriptionSku

    override fun getBillingSpec(): ProductPopupType {
        return theme().billingSpec
    }

    override fun submitProducts(products: List<SubscriptionProductViewState>) {
        // Products explicitly flagged as best take priority: if any exists, each flagged product
        // gets the theme's badge icon and the positional default is ignored.
        val hasBest = products.any { it.getProductItem()?.isBest == true }

        val updatedItems = mutableListOf<SubscriptionProductViewState>()

        if (hasBest) {
            // badge every product flagged as best
            for (item in products) {
                if (item.getProductItem()?.isBest == true) {
                    val updated = item.copy(badgeIcon = theme().bestBadgeIcon)
                    updatedItems.add(updated)
                } else {
                    updatedItems.add(item)
                }
            }

        } else {
            // respect the default mark
            for ((index, item) in products.withIndex()) {
                // The theme's badge location is one-based: with badgeLocation 2 and no best
                // product, index 1, the second product, is badged; a location of 0 or beyond the
                // list badges nothing.
                if (index == theme().badgeLocation - 1) {
                    val updated = item.copy(badgeIcon = theme().bestBadgeIcon)
                    updatedItems.add(updated)
                } else {
                    updatedItems.add(item)
                }
            }
        }

        // Publishing wakes the combined subscription made in onResume, which redraws the product
        // card.
        productsSubject.onNext(updatedItems)
    }

    protected fun updateBenefits(list: List<SubscriptionItemInfo>) {
        // Benefits are drawn right away as well as pushed into the subject, so they appear even
        // before any products are submitted, since the combined stream waits for both.
        benefitsSubject.onNext(list)
        showBenefits(list)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflatedView = inflater.inflate(R.layout.dialog_product_subscribe, container, false)
        return inflatedView
    }

    override fun onResume() {
        super.onResume()
        // combineLatest emits only after both subjects hold a value, then again whenever either
        // changes; an error logs, shows a generic error toast and closes the dialog.
        io.reactivex.rxkotlin.Observables.combineLatest(productsSubject, benefitsSubject)
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe({
                showProducts(it.first)
                showBenefits(it.second)
            }, {
                Timber.e(it)
                toaster().show(R.string.error_toast_all)
                dismiss()
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or a value of 0 means no custom window animation is applied.
        val animRes = arguments?.getInt(AbstractSubscriptionDialog.KEY_ANIM_RESOURCE, 0) ?: 0
        if (animRes > 0) {
            dialog?.window?.setWindowAnimations(animRes)
        }

        // Visibility and theming depend only on the arguments and the theme; after them the pager
        // and click handlers are wired, and the progress overlay stays visible until showBenefits
        // hides it.
        updateGetItemsVisibility()

        applyThemeResources()

        setupRecyclerView()

        setupClickListeners()

        setupTermsText()

        requireView().findViewById<ConstraintLayout>(R.id.layoutProgress).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // onCloseRequested runs on every start of the dialog as well as when the close button is
        // tapped, so subclass overrides are called more than once.
        onCloseRequested()
    }

    /**
     * Hook for subclasses; empty by default.
     */
    protected open fun onCloseRequested() {
    }

    abstract fun onContinue()

    private fun setupClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivClose).subscribeThrottledClicks {
            onCloseRequested()
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvGetItems).subscribeThrottledClicks {
            // The item type comes from showWithArgs; if it maps to no popup type, the click does
            // nothing.
            val itemType = arguments?.getSerializable(KEY_ITEM_TYPE) as? ItemType
            PopupItemType.fromItemType(itemType)
                ?.let {
                    // The dialog dismisses itself one second after the metered popup is launched,
                    // tied to its lifecycle, and also dismisses when that popup reports success.
                    RxTimers.runDelayedWithLifecycle(this@AbstractSubscriptionDialog, 1000) {
                        dismiss()
                    }
                    ItemPopupLauncher.showMeteredPopup(
                        this@AbstractSubscriptionDialog,
                        it,
                        listener = object : ProductPurchaseListener {
                            override fun onStart() {
                            }

                            override fun onSuccess() {
                                dismiss()
                            }

                            override fun onCancel() {
                            }
                        })
                }
        }

        requireView().findViewById<ConstraintLayout>(R.id.clContinue).subscribeThrottledClicks {
            // The card's selected index is matched against the latest submitted list; with no list
            // yet or an index outside it, for example -1 from a default location of 0, the click
            // is ignored.
            val index = requireView().findViewById<SubscriptionProductCardView>(R.id.productCard)
                .selectedIndex

            val list = productsSubject.value
            if (list == null) {
                return@subscribeThrottledClicks
            }

            val viewState = list.getOrNull(index)
            if (viewState == null) {
                return@subscribeThrottledClicks
            }

            // The purchase is requested first, then onContinue lets the subclass react.
            startPurchase(viewState)

            onContinue()
        }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView).apply {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setLayoutManager(layoutManager)
            setController(benefitsController)
            // Snapping makes the horizontal pager settle on one benefit at a time.
            androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(this)
        }

        requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 스크롤이 완료되었다면 현재 위치에 해당하는 인디케이션 강조한다.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Null when no position is visible, in which case the indicator is left as
                        // it was.
                        recyclerView.getLastVisiblePositionOrNull()
                            ?.let { requireView().findViewById<DotIndicator>(R.id.dotIndicator).setPosition(it.toInt()) }
                    }
                }
            })
    }

    private fun setupTermsText() {
        // The linked part of the terms text opens the terms page through an ACTION_VIEW intent.
        TextViewUtils.setLinkedText(requireView().findViewById(R.id.tvTerms), getString(R.string.bm_package_terms_desc)) {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("https://service.example/terms-of-service/")
            )
            startActivity(intent)
        }
    }

    private fun applyThemeResources() {
        // Each themed view gets its resource from the theme once, when the view is created.
        val source = theme()
        requireView().findViewById<SubscriptionProductCardView>(R.id.productCard)
            .apply {
                resCardBg = source.productCardBg
            }

        requireView().findViewById<ImageView>(R.id.ivProductTitle)
            .apply {
                setImageResource(source.titleTextImg)
            }

        requireView().findViewById<TextView>(R.id.tvContinue)
            .apply {
                setBackgroundResource(source.purchaseBtnBg)
            }

        requireView().findViewById<BillingSpreadButton>(R.id.btnPurchase)
            .apply {
                setSpreadAnimBackgroundResource(source.purchaseSpreadAnimBg)
            }

        requireView().findViewById<TextView>(R.id.tvGetItems)
            .apply {
                setBackgroundResource(source.getItemBtnBg)
                // The theme gives a color resource id, resolved against the current context.
                setTextColor(ContextCompat.getColor(requireContext(), source.getItemTxtColor))
            }
    }

    private fun showBenefits(list: List<SubscriptionItemInfo>) {
        // The dot count follows the list size, so an empty list leaves no dots.
        benefitsController.setData(list)
        requireView().findViewById<DotIndicator>(R.id.dotIndicator).setDots(list.size)
        startAutoScroll()

        // 초기 스크롤할 아이템을 결정한다.
        val initialBenefit = arguments?.getSerializable(KEY_INIT_BENEFIT) as? BillingProduct
            ?: BillingProduct.UNDEFINED
        // indexOfFirst returns -1 when no benefit matches; that and 0 both scroll to the start,
        // while a match at index 3 scrolls to 3.
        val scrollTo = list.indexOfFirst { it.billingType == initialBenefit }
        val finalIndex = if (scrollTo > 0) scrollTo else 0

        scrollToPosition(finalIndex)

        // Hidden here, so the overlay shown in onViewCreated stays up until benefits are first
        // drawn.
        requireView().findViewById<ConstraintLayout>(R.id.layoutProgress).visibility = View.GONE
    }

    private fun showProducts(list: List<SubscriptionProductViewState>) {
        requireView().findViewById<SubscriptionProductCardView>(R.id.productCard).apply {
            setItems(list)
            // defaultSelectedLocation is one-based: 1 selects the first product; the selection is
            // reset to this on every redraw.
            selectedIndex = theme().defaultSelectedLocation - 1
        }
    }

    private fun updateGetItemsVisibility() {
        // hide get items if the viewmodel demand to do so.
        val itemType = arguments?.getSerializable(KEY_ITEM_TYPE) as? ItemType

        // Both the get-items button and the separator before it follow the same flag from the view
        // model.
        val visibilityToShow = billingViewModel.isInstantEffect(itemType)
        requireView().findViewById<TextView>(R.id.tvGetItems)
            .visibility = if (visibilityToShow) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.llOr)
            .visibility = if (visibilityToShow) View.VISIBLE else View.GONE
    }

    protected fun showWithArgs(displayArgs: DisplayArgs, itemType: ItemType? = null) {
        // Existing arguments are kept and extended rather than replaced, so keys set earlier
        // survive.
        var args = arguments

        if (args == null) {
            args = Bundle()
        }

        args.putSerializable(KEY_INIT_BENEFIT, displayArgs.benefitType)
        args.putSerializable(KEY_ITEM_TYPE, itemType)
        // The window animation is always the bottom pop-up style; onViewCreated applies it.
        args.putInt(KEY_ANIM_RESOURCE, R.style.PopUpDialogAnimationFromBottom)
        arguments = args

        if (displayArgs.fragmentManager == null) {
            toaster().show(R.string.error_toast_all)
        } else {
            // The dismiss policy from the display arguments is passed through unchanged.
            super.showDialog(displayArgs.fragmentManager, false, displayArgs.listener)
        }
    }

    /**
     * start the autoscrolling
     */
    private fun startAutoScroll() {
        // prevent from initializing yet again.
        if (initialized) {
            return
        }

        initialized = true

        // The scroll interval of 8000 goes to start, and the disposable returned by startScrolling
        // is handed to addDisposable.
        AutoScroller().also {
            it.start(requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView), 8000)

            addDisposable(it.startScrolling())
        }

    }

    private fun scrollToPosition(position: Int) {
        // If the layout manager is not a LinearLayoutManager, only the indicator is updated.
        val layoutManager = requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView)
            .layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(position, 0)
        requireView().findViewById<DotIndicator>(R.id.dotIndicator).setPosition(position)
    }

    /**
     * Builds one carousel model per benefit, chosen by its concrete type; ids come from each
     * item's hashCode, so equal items share an id.
     */
    private inner class BenefitsEpoxyController : TypedEpoxyController<List<SubscriptionItemInfo>>() {
        override fun buildModels(data: List<SubscriptionItemInfo>) {
            for (item in data) {
                if (item is SubscriptionTextInfo) {
                    SubscriptionBenefitUncoverLikeMeViewModel_()
                        .id(item.hashCode())
                        .likesMeCount(item.subtitleRes)
                        .titleText(item.titleRes)
                        .subTitleText(item.descriptionRes)
                        .addTo(this)
                } else if (item is SubscriptionIconInfo) {
                    SubscriptionBenefitViewModel_()
                        .id(item.hashCode())
                        .image(item.iconRes)
                        .titleText(item.titleRes)
                        .subTitleText(item.descriptionRes)
                        .addTo(this)
                } else {
                    // Items of any other type are logged and left out of the pager.
                    Timber.w(
                        "Unable to find drawing rule of type %s",
                        item::class
                    )
                }
            }
        }
    }
}
