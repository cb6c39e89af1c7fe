/*
 * Keeps the dot indicator and the get button in step with the carousel. Once scrolling settles,
 * the last visible position selects the benefit whose button is drawn.
 */
package com.galtedor.vana.ui.profile.main.product

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.galtedor.vana.util2.getLastVisiblePositionOrNull
import kotlinx.android.synthetic.main.fragment_profile_products.view.*

class ProductInfoScrollListener(
    private val recycler: EpoxyRecyclerView,
    private val holder: ProductInfoHolder
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }

        // Nothing happens if no position is visible. The indicator and button are looked up from
        // the recycler's root view.
        recyclerView.getLastVisiblePositionOrNull()?.let { index ->
            holder.itemController.itemAt(index).run {
                recycler.rootView.vProductInfoDotIndicator.setPosition(index)
                drawGetProductBtn(holder.fragment, holder.currentSlide, recycler.rootView.vProductInfoGetBtn)
            }
        }
    }
}
