/*
 * Epoxy row view for the uncover-likes-me benefit, which inflates its layout once and rebinds
 * every child after Epoxy has set all props. The likes-me count chooses between the emoji and a
 * formatted, capped count badge. The title and subtitle come from string resource ids.
 */
package com.galtedor.vana.ui.billing.subscription

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.galtedor.vana.R
import kotlinx.android.synthetic.main.viewholder_subscription_benefit_uncover_likes_me.view.*
import java.text.NumberFormat
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

/**
 * 1. 좋아요한 상대가 있을 경우
 *    - 이모지 숨기고, like me count 보여주기
 *
 * 2. 좋아요한 상대가 없을 경우
 *    - 이모지 보여주기, like me count 숨기기
 */

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SubscriptionBenefitUncoverLikeMeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    @set:ModelProp
    var likesMeCount: Int = 0
    /**
     * Must hold a real string resource id before binding, because getString(0) throws
     * Resources.NotFoundException.
     */
    @set:ModelProp
    @StringRes var titleText: Int = 0
    @set:ModelProp
    @StringRes var subTitleText: Int = 0

    init {
        View.inflate(context, R.layout.viewholder_subscription_benefit_uncover_likes_me, this)
    }

    @AfterPropsSet
    fun bindViews() {
        // Any non-zero count, including a negative one, counts as having likes.
        val hasLikesMe = if (likesMeCount == 0) false else true
        ivEmoji.visibility = if (hasLikesMe) View.GONE else View.VISIBLE
        vgLikesMeCount.visibility = if (hasLikesMe) View.VISIBLE else View.GONE

        // Mirrors hasLikesMe, because the visibility was set two lines above.
        if (vgLikesMeCount.isVisible) {
            val likeMeCountValue = Math.min(likesMeCount, MAX_LIKES_ME_COUNT)
            val formatted = NumberFormat.getNumberInstance().format(likeMeCountValue)
            // Counts of 9999 or more show as the cap with a plus. For example, 12000 becomes min
            // 9999, is formatted by the locale (such as "9,999"), and is shown as "9,999+".
            val text = if (likesMeCount >= MAX_LIKES_ME_COUNT) formatted + "+" else formatted
            tvLikesMeCount.text = text
        }

        text1.text = context.getString(titleText)
        text2.text = context.getString(subTitleText)
    }

    companion object {
        /**
         * Upper bound on the displayed likes-me count; it also triggers the "+" suffix.
         */
        private const val MAX_LIKES_ME_COUNT = 9999
    }
}
