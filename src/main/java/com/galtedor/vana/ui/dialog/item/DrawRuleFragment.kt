/*
 * Shows a slide-up dialog whose body depends on which ItemPopupDrawRuleArgs subtype is passed to
 * show(). The args travel in the fragment Bundle and are read back in onCreate. onViewCreated then
 * picks the matching drawer, renders it into the content frame and stores it as viewHolder. After
 * that the lifecycle drives the drawer: onStart attaches it, onResume draws it with the stored
 * args and onStop detaches it, so drawRule and viewHolder must both be set before onStart. Drawers
 * call back into showSubscriptionDialog, and cancelling that subscription dialog also closes this
 * one.
 */
package com.galtedor.vana.ui.dialog.item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.feature.purchase.ItemUseCase
import com.galtedor.vana.model.billing.BillingProduct
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.base.RendererHost
import com.galtedor.vana.ui.base.ViewRenderer
import com.galtedor.vana.ui.billing.subscription.AbstractSubscriptionDialog
import com.galtedor.vana.ui.billing.subscription.SubscriptionDialog
import com.galtedor.vana.ui.freetrial.BaseBillingDialog
import com.galtedor.vana.ui.freetrial.DismissPolicy
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.inject
import timber.log.Timber

class DrawRuleFragment : BaseSlideUpDialogFragment(), RendererHost {

    companion object {
        /**
         * Bundle key that show() writes the args under and onCreate reads them back from.
         */
        private const val kDrawRule = "kDrawRule"
        /**
         * Returns false and shows nothing when no FragmentManager is given, and returns true once
         * the dialog has been handed to it.
         */
        fun show(
            fragmentManager: FragmentManager?,
            drawRule: ItemPopupDrawRuleArgs
        ): Boolean {
            if (fragmentManager == null) {
                return false
            }
            val f = DrawRuleFragment()
            val args = Bundle()
            args.putParcelable(kDrawRule, drawRule)
            f.arguments = args
            f.show(fragmentManager, "")
            return true
        }
    }

    /**
     * The out projection lets any drawer subtype be stored here, which is why drawWith needs an
     * unchecked cast to draw.
     */
    private lateinit var viewHolder: ViewRenderer<out ItemPopupDrawRuleArgs>

    private val itemUseCase: ItemUseCase by inject()
    private val chatRepository: ChatRepository by inject()

    private lateinit var drawRule: ItemPopupDrawRuleArgs

    /**
     * Closing or opening the subscription dialog does nothing, while cancelling it dismisses both
     * that dialog and this fragment.
     */
    private fun dismissPolicy(): DismissPolicy {
        return object : DismissPolicy {
            override fun onClose(dialog: BaseBillingDialog<*>) {}

            override fun onOpen(dialog: BaseBillingDialog<*>) {}

            override fun onCancel(dialog: BaseBillingDialog<*>) {
                dialog.dismiss()
                dismiss()
            }
        }
    }

    private fun createDisplayArgs(product: BillingProduct): AbstractSubscriptionDialog.DisplayArgs {
        return AbstractSubscriptionDialog.DisplayArgs(
            fragmentManager = fragmentManager,
            benefitType = product,
            listener = dismissPolicy()
        )
    }

    /**
     * Called by drawers, for example by the like-me popup's purchase button, with the product to
     * offer.
     */
    fun showSubscriptionDialog(product: BillingProduct) {
        SubscriptionDialog.show(createDisplayArgs(product))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arg is missing, drawRule is left unassigned and dismissal is requested instead.
        val drawRule: ItemPopupDrawRuleArgs? = arguments?.getParcelable(kDrawRule)
        if (drawRule == null) {
            Timber.w("No draw rule is specified, cannot proceed")
            dismiss()
        } else {
            this.drawRule = drawRule
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_item_popup, container, true)
    }

    // The renderer is picked in onViewCreated to match the draw rule's type.
    private fun <T : ItemPopupDrawRuleArgs> ViewRenderer<T>.drawWith(source: Any) {
        // The cast cannot be checked at runtime because of type erasure, and it holds because
        // onViewCreated builds viewHolder for drawRule's own subtype.
        @Suppress("UNCHECKED_CAST")
        draw(source as T)
    }

    override fun onResume() {
        super.onResume()
        // Drawing in onResume applies the args again each time the dialog returns to the
        // foreground.
        viewHolder.drawWith(drawRule)
    }

    override fun onStart() {
        super.onStart()
        viewHolder.onAttach()
    }

    override fun onStop() {
        // Undoes the onAttach call made in onStart.
        viewHolder.onDetach()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vBtnClose = requireView().findViewById<ImageButton>(ViewIds.btnClose)
        vBtnClose.subscribeThrottledClicks {
            dismiss()
        }
        // This when is an expression with no else branch, so it compiles only because
        // ItemPopupDrawRuleArgs is sealed, and a new subtype needs a new branch here.
        val drawer = when (drawRule) {
            is OopsDrawRuleArgs -> OopsItemPopupDrawer(this)
            is DoubleHeartDrawRuleArgs -> DoubleHeartItemPopupDrawer(this)
            is HyperMatchDrawRuleArgs -> HyperMatchItemPopupDrawer(this, toaster(), itemUseCase)
            is UncoverLikeMeDrawRuleArgs -> UncoverLikeMeItemPopupDrawer(this)
            is ReturnCallDrawRuleArgs -> ReturnCallItem(this)
            is DmDrawRuleArgs -> DirectMsgBeforeMatchItem(this)
        }
        val vgContent = requireView().findViewById<FrameLayout>(ViewIds.vgContent)
        // The drawer's view is placed in vgContent before the drawer is stored, so both are ready
        // by the time onStart runs.
        render(vgContent, drawer)
        viewHolder = drawer
        // Retries the latest upload on the IO scheduler and delivers the result on the main
        // thread, and the subscription is disposed on destroy. Success dismisses the dialog, and
        // failure shows the generic error toast.
        chatRepository
            .latestUpload()
            .let { chatRepository.retry(it) }
            .ioToMain()
            .autoDisposeOnDestroy(this)
            .subscribe({
                dismiss()
            }, {
                showToast(R.string.error_toast_all)
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
