/*
 * Shows the benefit carousel on the profile screen for the user's current tier. createView must
 * run first, because it sets rootView and wires the horizontal recycler, snapping and the scroll
 * listener. draw then subscribes to the repository's tier stream, and each tier emitted rebuilds
 * the carousel through showSlide. Auto-scroll is held here as a single disposable, started on
 * attach and on each rebuild and stopped on detach.
 */
package com.galtedor.vana.ui.profile.main.product

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.galtedor.vana.R
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.ui.fade.AutoScroller
import com.galtedor.vana.ui.profile.main.MyItemsViewData
import com.galtedor.vana.ui.profile.main.ProfileFragment
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.observeOnMainThread
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_profile_products.view.*
import timber.log.Timber

class ProductInfoHolder(
    val fragment: ProfileFragment,
    private val itemInventory: ProductRepository
) : ViewPresenter<MyItemsViewData>(fragment.requireContext()) {

    private lateinit var rootView: View
    private var autoScrollDisposable: Disposable? = null
    private var slideDisposable: Disposable? = null
    val itemController = ProductItemController()

    var currentSlide: SlideProduct = SlideProduct.UNDEFINED
    /**
     * Hides the whole section for Premium users or when every benefit is filtered out. Otherwise
     * auto-scroll is paused while the controller gets the new list and then restarted. The dots
     * are sized to the list, and the button is drawn for the first benefit.
     */
    private fun showSlide(slide: SlideProduct) {
        currentSlide = slide
        if (slide == SlideProduct.SLIDE_PREMIUM) {
            rootView.visibility = View.GONE
            return
        }
        val availableProducts = ProductBenefit.filterAvailable(itemInventory, slide)
        if (availableProducts.isEmpty()) {
            rootView.visibility = View.GONE
            return
        }
        rootView.visibility = View.VISIBLE

        stopAutoScroll()
        itemController.update(availableProducts)
        startAutoScroll()
        rootView.vProductInfoDotIndicator.setDots(availableProducts.size)
        availableProducts[0].drawGetProductBtn(fragment, currentSlide, rootView.vProductInfoGetBtn)
    }

    private fun startAutoScroll() {
        // Disposing any running scroller first keeps at most one active, since onAttach and
        // showSlide both call this.
        stopAutoScroll()
        AutoScroller().apply {
            start(rootView.vgProductItemInfo, AUTO_SCROLL_DURATION_MILLIS)
            autoScrollDisposable = startScrolling()
        }
    }

    private fun stopAutoScroll() {
        autoScrollDisposable?.dispose()
        autoScrollDisposable = null
    }

    override fun createView(parent: ViewGroup): View? {
        return inflateWithParent(R.layout.fragment_profile_products, parent)?.run {
            this@ProductInfoHolder.rootView = this
            vgProductItemInfo.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                setController(itemController)
                addOnScrollListener(ProductInfoScrollListener(this, this@ProductInfoHolder))
            }
            // Snaps scrolling to a single item, like a pager.
            PagerSnapHelper().attachToRecyclerView(vgProductItemInfo)
            this
        }
    }

    override fun draw(data: MyItemsViewData) {
        // A repeated draw replaces the earlier subscription, and the stream is also disposed when
        // the fragment is destroyed.
        slideDisposable?.dispose()
        slideDisposable = itemInventory
            .subscription()
            .observeOnMainThread()
            .autoDisposeOnDestroy(fragment)
            .subscribe({ newSlide: SlideProduct ->
                currentSlide = newSlide
                showSlide(newSlide)
            }, Timber::e)
    }

    override fun onAttach() {
        startAutoScroll()
    }

    override fun onDetach() {
        stopAutoScroll()
    }

    companion object ProductInfoHolderCompanion {
        private const val AUTO_SCROLL_DURATION_MILLIS = 8000L
    }
}
