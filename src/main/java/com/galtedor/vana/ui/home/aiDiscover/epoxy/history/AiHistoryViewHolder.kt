/*
 * Epoxy model view for one history entry. It inflates its layout, and each prop setter looks up a
 * child view and binds a value or a click callback to it. It shows up to five candidate
 * thumbnails, a creation time and a mixed profile image, and it reports row clicks and delete
 * clicks.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.history

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AiHistoryViewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.viewholder_ai_history, this)
    }

    @ModelProp
    fun setCandidateImages(items: List<DiscoverRecommendItem>) {
        val candidates = arrayOf<SimpleDraweeView>(
            findViewById(R.id.sdvCandidate1),
            findViewById(R.id.sdvCandidate2),
            findViewById(R.id.sdvCandidate3),
            findViewById(R.id.sdvCandidate4),
            findViewById(R.id.sdvCandidate5)
        )
        // Walks the five fixed slots in order, pairing slot n with items[n]. With three items,
        // slots 4 and 5 get no item. Items past the fifth are never shown.
        var index = 0
        for (candidate in candidates) {
            val item = items.getOrNull(index++)
            item?.let { candidate.setImageURI(it.imageUrl) }
            // Slots without a candidate are hidden
            candidate.visibility = if(item == null) View.GONE else View.VISIBLE
        }
    }

    @ModelProp
    fun setDate(date: String?) {
        findViewById<TextView>(R.id.tvCreatedDate).text = date
    }

    @ModelProp
    fun setMixedProfile(url: String?) {
        findViewById<SimpleDraweeView>(R.id.sdvMixedProfile).setImageURI(url)
    }

    /**
     * Callbacks are left out of the model hash, so a new lambda on its own does not count as a
     * changed prop.
     */
    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setOnClickListener(onClick: () -> Unit) {
        // Clicks go through the throttling helper on the base layout, not on this view itself.
        findViewById<ConstraintLayout>(R.id.clBase).subscribeThrottledClicks {
            onClick()
        }
    }

    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setOnDeletedListener(onDelete: () -> Unit) {
        findViewById<ImageView>(R.id.ivDelete).subscribeThrottledClicks {
            onDelete()
        }
    }
}
