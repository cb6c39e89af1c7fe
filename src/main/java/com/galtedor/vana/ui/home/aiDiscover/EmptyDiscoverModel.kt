/*
 * Inflates an empty-state view and runs the supplied callback when its settings button is tapped,
 * with rapid taps collapsed into one.
 */
package com.galtedor.vana.ui.home.aiDiscover

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.viewholder_ai_discover_empty.view.*

class EmptyDiscoverModel(
    context: Context,
    private val onEmptyClick: () -> Unit
) : ViewPresenter<Unit>(context) {
    override fun createView(parent: ViewGroup): View? {
        // When inflate2 returns null, null is returned and no click handler is attached.
        return inflate2(R.layout.viewholder_ai_discover_empty)?.apply {
            btnDiscoverSetting.subscribeThrottledClicks { onEmptyClick() }
        }
    }
}
