/*
 * An Epoxy item view that shows a round thumbnail of someone who liked the user, with a violet
 * spread effect behind it and a count label. After Epoxy sets the props, refresh tints the effect,
 * loads the thumbnail blurred unless heartMeEnabled is true, and caps the shown count.
 */
package com.galtedor.vana.ui.home.match.itemView

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.base.ProfileImageView
import com.galtedor.vana.ui.widget.CircleSpreadEffectView
import com.galtedor.vana.util2.loadImage
import com.galtedor.vana.util2.setThrottledClickListener
import kotlin.jvm.JvmOverloads
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class LikesMeCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object LikesMeCircleDefaults {
        /**
         * Threshold at which the count label switches to a fixed capped text.
         */
        const val CAPPED_COUNT_LIMIT = 999
    }

    init {
        View.inflate(context, R.layout.viewholder_likes_me_circle, this)
    }

    @set:CallbackProp
    var itemClickListener: OnClickListener? = null
    @set:ModelProp
    var thumbnailUri: Uri? = null
    @set:ModelProp
    var heartMeEnabled: Boolean = false
    @set:ModelProp
    var count: Int = 0

    @AfterPropsSet
    fun refresh() {
        setThrottledClickListener(itemClickListener)

        val violetColor = ContextCompat.getColor(context, R.color.violet)
        // Child views are looked up by ViewIds on every refresh instead of being held in fields.
        findViewById<CircleSpreadEffectView>(ViewIds.csevMatch).setColor(violetColor)
        findViewById<ProfileImageView>(ViewIds.ivThumbnailHeartBy).setBackgroundResource(R.drawable.shape_bg_circle_violet)
        // A disabled heart-me state shows the liker's photo blurred; enabling it loads the same
        // uri sharp.
        findViewById<ProfileImageView>(ViewIds.ivThumbnailHeartBy).loadImage(thumbnailUri, withBlur = !heartMeEnabled)

        // Example: 42 shows "42" and 998 shows "998", but 999 and 1500 both show "999+", because
        // the check is strictly less than the limit.
        findViewById<TextView>(ViewIds.tvCnt).text =
            if (count < LikesMeCircleDefaults.CAPPED_COUNT_LIMIT) "$count" else "999+"
    }

}
